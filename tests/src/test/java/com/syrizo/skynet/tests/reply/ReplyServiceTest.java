/*
 * Drives ReplyService for join-group and add-friend replies. A join-group rule binds a robot to a
 * room and carries send intervals and a member interval; a newer rule for the same room
 * soft-deletes the older one. queryReplyWechatRoom reports which robot answers a room, and delete
 * frees the room. Add-friend rules are bound to robots: a published friend-verification notice is
 * expected to queue the greeting in the interval-send tables, and disabling the rule stops that.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.reply.ReplyService;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyWechatDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AddFriendReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AddFriendReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyEnabledReq;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;

/**
 * ReplyService with CommonReplyService: join-group and add-friend replies, their conflicts, the
 * enabled toggle and queryReplyWechatRoom; an add-friend reply answers the next new friend.
 */
class ReplyServiceTest extends ReplyTestSupport {

    @Autowired
    private ReplyService service;

    /**
     * Sets the fields every reply kind shares, operator and node 1 and one text answer. It returns
     * the same object typed as given, so callers keep its subclass.
     */
    private static <T extends com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto> T fill(T req, long buId, String answer) {
        req.setOperatorId(1L);
        req.setBusinessCustomerId(buId);
        req.setNodeId(1L);
        req.setReplyMessage(List.of(text(answer)));
        return req;
    }

    /**
     * Builds a valid join-group rule. The robot both holds the room and is named as its replier,
     * the interval is 30 to 60 and the member interval is 3. The rejection test moves each value
     * out of range one at a time.
     */
    private static JoinGroupReplyReqDto joinGroup(long buId, String robot, String room, String answer) {
        JoinGroupReplyReqDto req = fill(new JoinGroupReplyReqDto(), buId, answer);
        RobotToRoomDto rooms = new RobotToRoomDto();
        rooms.setWechatId(robot);
        rooms.setChatroomIds(List.of(room));
        req.setChatRooms(List.of(rooms));
        LogicReplyWechatDto replier = new LogicReplyWechatDto();
        replier.setChatroomId(room);
        replier.setReplyWechatId(robot);
        req.setRoomWechatDtos(List.of(replier));
        req.setTimeIntervalMin(30);
        req.setTimeIntervalMax(60);
        req.setMemberInterval(3);
        return req;
    }

    @Test
    void joinGroupReplyTakesTheRoomFromAnOlderOne() throws Exception {
        long buId = buId();
        String robot = "wxid_bot" + uid();
        String room = uid() + "@chatroom";
        // The rule id is read back from the room link table, taking the highest id recorded for
        // this room.
        service.addOrMod(joinGroup(buId, robot, room, "welcome one"));
        Long first = jdbc.queryForObject("SELECT MAX(AUTO_REPLY_ID) FROM logic_auto_reply_wechat_room WHERE WECHAT_ROOM_NAME = ?",
                Long.class, room);

        JoinGroupReplyReqDto second = joinGroup(buId, robot, room, "welcome two");
        // checkReply is true because the room already has a join-group rule.
        assertTrue(service.checkReply(second));
        service.addOrMod(second);
        // Once the second rule takes the room, the older one is soft-deleted.
        assertEquals(1, jdbc.queryForObject("SELECT IS_DELETED FROM logic_auto_reply WHERE ID = ?", Integer.class, first));

        // The room's replying robot comes from the surviving rule.
        assertEquals(robot, service.queryReplyWechatRoom(List.of(room)).get(0).getReplyWechatId());

        JoinGroupReplyListReqDto list = new JoinGroupReplyListReqDto();
        list.setBusinessCustomerId(buId);
        list.setPageDto(new PageDto());
        List<ReplyListResp> replies = service.list(list).getRespList();
        assertEquals(1, replies.size());
        ReplyIdReqDto idReq = new ReplyIdReqDto();
        idReq.setId(replies.get(0).getId());
        idReq.setOperatorId(1L);
        ReplyListResp detail = service.detail(idReq);
        assertEquals("welcome two", detail.getReplyMessage().get(0).getMessage());
        // detail returns the upper send interval as stored, 60.
        assertEquals(60, detail.getTimeIntervalMax());

        service.delete(idReq);
        // After delete, the room no longer has an answering robot.
        assertTrue(service.queryReplyWechatRoom(List.of(room)).isEmpty());
        // a merchant with no replies left lists an empty page
        assertTrue(service.list(list).getRespList().isEmpty());
    }

    @Test
    void joinGroupIntervalsOutsideTheirRangeAreRejected() {
        JoinGroupReplyReqDto tooShort = joinGroup(1L, "wxid_x", "r@chatroom", "w");
        // A minimum of 10 is refused, where the base request's 30 passes.
        tooShort.setTimeIntervalMin(10);
        assertThrows(IllegalArgumentException.class, () -> service.addOrMod(tooShort));
        JoinGroupReplyReqDto inverted = joinGroup(1L, "wxid_x", "r@chatroom", "w");
        // A minimum of 90, above the maximum of 60, is refused.
        inverted.setTimeIntervalMin(90);
        assertThrows(IllegalArgumentException.class, () -> service.addOrMod(inverted));
        JoinGroupReplyReqDto fewMembers = joinGroup(1L, "wxid_x", "r@chatroom", "w");
        fewMembers.setMemberInterval(2);
        // A member interval of 2 is refused, where 3 is accepted.
        assertThrows(IllegalArgumentException.class, () -> service.addOrMod(fewMembers));
    }

    @Test
    void addFriendReplyIsQueuedForTheNextNewFriendUnlessDisabled() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        AddFriendReplyReqDto req = fill(new AddFriendReplyReqDto(), buId, "hello new friend");
        req.setWechatIds(List.of(robot));
        // This new robot has no add-friend rule yet, so checkReply reports no conflict.
        assertFalse(service.checkReply(req));
        service.addOrMod(req);

        AddFriendReplyListReqDto list = new AddFriendReplyListReqDto();
        list.setBusinessCustomerId(buId);
        list.setWechatId(robot);
        list.setPageDto(new PageDto());
        List<ReplyListResp> replies = service.list(list).getRespList();
        // The list filtered by robot returns the rule with that robot as its only account.
        assertEquals(List.of(robot), replies.get(0).getWechatIds());

        String friend = "wxid_f" + uid();
        // The Chinese text is the notice that friend verification has passed, and it is what
        // triggers the add-friend reply.
        publish(robot, friend, 1, null, 1, "我通过了你的朋友验证请求，现在我们可以开始聊天了");
        // The greeting is expected as one interval-send message for the robot, with the new friend
        // as its member row.
        assertTrue(await(20, () -> jdbc.queryForObject("SELECT COUNT(*) FROM logic_interval_send_message m"
                + " JOIN logic_interval_send_message_member b ON b.INTERVAL_SEND_MESSAGE_ID = m.ID"
                + " WHERE m.WECHAT_ID = ? AND b.MEMBER_WECHAT_ID = ? AND m.MESSAGE LIKE '%hello new friend%'",
                Integer.class, robot, friend) == 1));

        ReplyEnabledReq off = new ReplyEnabledReq();
        off.setId(replies.get(0).getId());
        off.setEnabled(0);
        off.setOperatorId(1L);
        // Setting enabled to 0 turns the rule off.
        service.enabled(off);
        String other = "wxid_f" + uid();
        publish(robot, other, 1, null, 1, "我通过了你的朋友验证请求，现在我们可以开始聊天了");
        // An absence cannot be polled for, so the test waits a fixed 3 s and then expects no
        // member row for the second friend.
        Thread.sleep(3000);
        assertEquals(0, jdbc.queryForObject("SELECT COUNT(*) FROM logic_interval_send_message_member WHERE MEMBER_WECHAT_ID = ?",
                Integer.class, other));
    }
}
