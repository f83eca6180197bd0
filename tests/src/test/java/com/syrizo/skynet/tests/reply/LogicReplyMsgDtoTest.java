/*
 * Tests the two conversions between reply parts. ReplyMessageDtoService turns editor parts into
 * stored CommonMessage entries and rejects incomplete ones. LogicReplyMsgDtoService turns stored
 * entries back into parts, filled from the rows they reference. The first test seeds material,
 * mini program, activity, account, room and contact rows, stores a join-group card and a contact
 * card, then converts five entries and checks each part by position. The second test checks
 * validation of link and material parts.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.reply.LogicReplyMsgDtoService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.BcardDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyMessageType;

/**
 * LogicReplyMsgDtoService / ReplyMessageDtoService: stored reply parts are read back and filled from the
 * records they name (material, mini program, official acti, rooms, contacts); incomplete parts are rejected.
 */
class LogicReplyMsgDtoTest extends ReplyTestSupport {

    @Autowired
    private LogicReplyMsgDtoService service;

    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    /**
     * Stored entries of these kinds carry the referenced row id as their content, so the test
     * builds them directly.
     */
    private static CommonMessage part(AutoReplyMessageType type, String content) {
        CommonMessage m = new CommonMessage();
        m.setType(type.getValue());
        m.setContent(content);
        return m;
    }

    @Test
    void storedPartsAreFilledFromTheRecordsTheyName() throws Exception {
        String id = uid();
        // insert is used for the generated id of the new row, which becomes the content of the
        // matching part below.
        long material = insert("INSERT INTO material (M_TYPE, TITLE, CONTENT) VALUES ('text', ?, 'material text')", "m" + id);
        long mini = insert("INSERT INTO small_routine (APP_ID, TITLE, PAGE_PATH) VALUES (?, 'shop', 'pages/index')", "app" + id);
        // The activity content is JSON, and its autoResp value is what the activity part is
        // expected to carry as its message.
        long acti = insert("INSERT INTO official_acti (NAME, CONTENT, COVER) VALUES ('acti', '{\"autoResp\":\"join us\"}', 'http://c/x.png')");
        String robot = "wxid_bot" + id;
        String room = id + "@chatroom";
        String contact = "wxid_c" + id;
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, NICK_NAME, BUSINESS_CUSTOMER_ID) VALUES (?, 'robot nick', 1)", robot);
        // Only this room gets a row; the second room named in the card below has none.
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, NICK_NAME, MEMBER_COUNT) VALUES (?, ?, 'room nick', 42)", robot, room);
        jdbc.update("INSERT INTO wechat_contact (WECHAT_ID, USERNAME, NICK_NAME) VALUES (?, ?, 'contact nick')", robot, contact);

        RobotToRoomDto invite = new RobotToRoomDto();
        invite.setWechatId(robot);
        invite.setChatroomIds(List.of(room, "gone@chatroom"));
        AutoReplyMessageDto card = new AutoReplyMessageDto();
        card.setType(AutoReplyMessageType.JOIN_GROUP_CARD.getValue());
        card.setList(List.of(invite));
        BcardDto bcard = new BcardDto();
        bcard.setRobotId(robot);
        bcard.setWechatId(contact);
        AutoReplyMessageDto contactCard = new AutoReplyMessageDto();
        contactCard.setType(AutoReplyMessageType.CONTACT_BCARD.getValue());
        contactCard.setCards(List.of(bcard));
        // Converting the editor parts yields the stored form, so the join-group card and contact
        // card are read back exactly as they would be saved.
        List<CommonMessage> stored = replyMessageDtoService.toReplyMessageDto(List.of(card, contactCard)).getReplyMessage();

        // The assertions below read results by index, so they rely on parts coming back in input
        // order.
        List<AutoReplyMessageDto> parts = service.fromCommonMessage(List.of(part(AutoReplyMessageType.MATERIAL, "" + material),
                part(AutoReplyMessageType.MINI_PROGRAM, "" + mini), part(AutoReplyMessageType.OFFICIAL_ACTI, "" + acti),
                stored.get(0), stored.get(1)));
        assertEquals("m" + id, parts.get(0).getTitle());
        assertEquals("material text", parts.get(0).getMessage());
        assertEquals("app" + id, parts.get(1).getAppId());
        assertEquals("pages/index", parts.get(1).getPagepath());
        assertEquals("join us", parts.get(2).getMessage());
        RobotToRoomDto filled = parts.get(3).getList().get(0);
        assertEquals("robot nick", filled.getNickName());
        // Room details come from the wechat_chat_room row, so the member count 42 is read back,
        // while the room with no row is kept and marked deleted.
        assertEquals(42, filled.getChatroomList().get(0).getMemberCount());
        assertFalse(filled.getChatroomList().get(0).getIsDeleted());
        assertTrue(filled.getChatroomList().get(1).getIsDeleted());
        // The contact card's nickname is looked up from wechat_contact by robot and contact id.
        assertEquals("contact nick", parts.get(4).getCards().get(0).getNickname());
        // a join-group card without a contact card names no contact
        assertEquals("robot nick", service.fromCommonMessage(List.of(stored.get(0))).get(0).getList().get(0).getNickName());
    }

    @Test
    void incompletePartsAreRejected() {
        AutoReplyMessageDto link = new AutoReplyMessageDto();
        link.setType(AutoReplyMessageType.LINK.getValue());
        link.setTitle("t");
        link.setDesc("d");
        // A link part with only a title and description is refused.
        assertThrows(IllegalArgumentException.class, () -> replyMessageDtoService.toReplyMessageStr(List.of(link)));
        AutoReplyMessageDto material = new AutoReplyMessageDto();
        material.setType(AutoReplyMessageType.MATERIAL.getValue());
        // A material part with no content naming a material row is refused.
        assertThrows(IllegalArgumentException.class, () -> replyMessageDtoService.toReplyMessageStr(List.of(material)));
    }
}
