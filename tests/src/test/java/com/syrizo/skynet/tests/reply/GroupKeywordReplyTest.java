/*
 * Covers group keyword replies from both the single-keyword service and the batch service. Each
 * test binds a robot to a freshly named chat room and adds a rule. It waits until the group cache
 * holds the room, then publishes a member message there and waits for the answer pushed to the
 * room. A duplicate accurate word in a room is reported by check and resolved by soft-deleting the
 * older rule. Blank words, a room claimed by two robots and a word repeated within one batch are
 * refused.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;
import com.syrizo.skynet.logic.service.reply.BatchGroupKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.GroupKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AutoReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

/**
 * GroupKeywordReplyService and BatchGroupKeywordReplyService: replies added through them answer the next
 * matching group message; duplicates are reported and moved, repeated words of one batch rejected.
 */
class GroupKeywordReplyTest extends ReplyTestSupport {

    @Autowired
    private GroupKeywordReplyService service;

    @Autowired
    private BatchGroupKeywordReplyService batchService;

    @Autowired
    private GroupKeywordCacheService cache;

    /**
     * Builds a request that binds one robot to one room. Callers add the keyword and answer
     * themselves, since single and batch rules set them in different fields.
     */
    private static AutoReplyReqDto req(long buId, String robot, String room) {
        AutoReplyReqDto req = new AutoReplyReqDto();
        req.setOperatorId(1L);
        req.setBusinessCustomerId(buId);
        req.setNodeId(1L);
        RobotToRoomDto rooms = new RobotToRoomDto();
        rooms.setWechatId(robot);
        rooms.setChatroomIds(List.of(room));
        req.setChatRooms(List.of(rooms));
        return req;
    }

    /**
     * Builds one accurate batch entry with its own request text and answer, so each word in a
     * batch answers separately.
     */
    private static AutoReplyWordDto word(String word, String answer) {
        AutoReplyWordDto dto = new AutoReplyWordDto(word, KeywordMatchType.ACCURATE.getValue());
        dto.setRequest("question " + word);
        dto.setReplyMessage(List.of(text(answer)));
        return dto;
    }

    @Test
    void singleKeywordAnswersTheNextGroupMessageAndDuplicatesMove() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String room = uid() + "@chatroom";
        String word = "hours" + uid();
        AutoReplyReqDto req = req(buId, robot, room);
        req.setKeyWord(new AutoReplyWordDto(word, KeywordMatchType.ACCURATE.getValue()));
        req.setRequest("question");
        req.setReplyMessage(List.of(text("first " + word)));
        service.add(req);
        // add writes the generated id back into the request, which is how the first rule's id is
        // read here.
        Long first = req.getId();

        // the same accurate word in the same room is a duplicate; the newest reply takes the room
        AutoReplyReqDto again = req(buId, robot, room);
        again.setKeyWord(new AutoReplyWordDto(word, KeywordMatchType.ACCURATE.getValue()));
        // check must be true because the first rule already holds this accurate word in the same
        // room.
        assertTrue(service.check(again));
        again.setRequest("question");
        again.setReplyMessage(List.of(text("second " + word)));
        service.add(again);
        // After the second add, the first rule has IS_DELETED = 1.
        assertEquals(1, jdbc.queryForObject("SELECT IS_DELETED FROM logic_auto_reply WHERE ID = ?", Integer.class, first));

        ReplyIdReqDto idReq = new ReplyIdReqDto();
        idReq.setId(again.getId());
        ReplyListResp detail = service.detail(idReq);
        assertEquals(word, detail.getKeyWord().getWord());
        // detail lists the bound rooms, and the first must be the room given on add.
        assertEquals(room, detail.getChatRooms().get(0).getChatRoomId());

        JoinGroupReplyListReqDto list = new JoinGroupReplyListReqDto();
        list.setBusinessCustomerId(buId);
        list.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        // Both room relation kinds are listed, and exactly one keyword reply must remain for the
        // merchant once the older one is removed.
        list.setRelationTypeList(List.of(AutoReplyRelationType.CHAT_ROOM.getValue(), AutoReplyRelationType.CHAT_ROOM_GROUP.getValue()));
        list.setPageDto(new PageDto());
        assertEquals(1, service.list(list).getRespList().size());

        // This cache is looked up by merchant and room rather than by robot.
        assertTrue(await(8, () -> cache.getCache(buId, room) != null));
        String member = "wxid_m" + uid();
        // The room is the conversation and the member is the sender; the answer is expected in the
        // room and must be the second rule's text.
        publish(robot, room, 2, member, 1, word);
        assertTrue(pushed(room, "second " + word));
    }

    @Test
    void batchKeywordsAnswerEachWordAndRejectRepeatedWords() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String room = uid() + "@chatroom";
        String w1 = "menu" + uid();
        String w2 = "addr" + uid();
        AutoReplyReqDto req = req(buId, robot, room);
        req.setTitle("faq");
        req.setKeyWordList(List.of(word(w1, "answer " + w1), word(w2, "answer " + w2)));
        // The batch add also writes its id into the request, which is used below for detail and
        // delete.
        batchService.add(req);

        ReplyIdReqDto idReq = new ReplyIdReqDto();
        idReq.setId(req.getId());
        // Both words come back under the one batch rule.
        assertEquals(2, batchService.detail(idReq).getKeyWordList().size());

        assertTrue(await(8, () -> cache.getCache(buId, room) != null));
        publish(robot, room, 2, "wxid_m" + uid(), 1, w2);
        assertTrue(pushed(room, "answer " + w2));

        AutoReplyReqDto repeated = req(buId, robot, uid() + "@chatroom");
        repeated.setTitle("faq");
        repeated.setKeyWordList(List.of(word(w1, "a"), word(w1, "b")));
        // The same word twice in one batch is refused even in an unused room, so the check applies
        // within the batch itself.
        assertThrows(IllegalArgumentException.class, () -> batchService.add(repeated));

        batchService.delete(idReq);
        // Deleting the batch must clear the room's cache entry.
        assertTrue(await(8, () -> cache.getCache(buId, room) == null));
    }

    @Test
    void blankKeywordAndRepeatedRoomsAreRejected() {
        AutoReplyReqDto blank = req(1L, "wxid_x", "r@chatroom");
        blank.setRequest("q");
        blank.setReplyMessage(List.of(text("a")));
        blank.setKeyWord(new AutoReplyWordDto("", KeywordMatchType.ACCURATE.getValue()));
        // An empty keyword string is refused.
        assertThrows(IllegalArgumentException.class, () -> service.add(blank));

        AutoReplyReqDto twice = req(1L, "wxid_x", "r@chatroom");
        RobotToRoomDto other = new RobotToRoomDto();
        other.setWechatId("wxid_y");
        other.setChatroomIds(List.of("r@chatroom"));
        // The same room listed under two robots in one request is refused.
        twice.setChatRooms(List.of(twice.getChatRooms().get(0), other));
        twice.setRequest("q");
        twice.setReplyMessage(List.of(text("a")));
        twice.setKeyWord(new AutoReplyWordDto("w", KeywordMatchType.ACCURATE.getValue()));
        assertThrows(IllegalArgumentException.class, () -> service.add(twice));
    }
}
