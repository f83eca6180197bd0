/*
 * Drives FriendKeywordReplyService through add, detail, list and check. It then proves a stored
 * reply reaches a friend by publishing an incoming message and waiting for the pushed answer. Each
 * test builds its merchant id, robot and keyword from fresh unique values, so runs do not collide
 * on duplicate rules. The shared req helper fixes the operator and node at 1 and binds a single
 * robot; tests override the reply kind, keyword or account list to reach the default, image and
 * rejection paths.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.logic.service.reply.FriendKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyListReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyReq;
import com.syrizo.skynet.logic.service.reply.dto.resp.FriendKeywordReplyDetailResp;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

/**
 * FriendKeywordReplyService (and FriendDefaultReplyService): a keyword reply added through the service
 * answers the next matching friend message; duplicates of an accurate keyword move to the newest reply.
 */
class FriendKeywordReplyTest extends ReplyTestSupport {

    @Autowired
    private FriendKeywordReplyService service;

    @Autowired
    private FriendKeywordCacheService cache;

    /**
     * Builds a complete add request for one robot and one text answer. The word and matchType go
     * into the keyword, and the request text is derived from the word so each rule reads
     * distinctly.
     */
    private FriendKeywordReplyReq req(long buId, String robot, String word, int matchType, String answer) {
        FriendKeywordReplyReq req = new FriendKeywordReplyReq();
        req.setRtype(FriendMsgReplyType.KEYWORD.getValue());
        req.setOperatorId(1L);
        req.setBusinessCustomerId(buId);
        req.setNodeId(1L);
        req.setWechatIds(List.of(robot));
        req.setKeyWord(new AutoReplyWordDto(word, matchType));
        req.setRequest("question " + word);
        req.setReplyMessage(List.of(text(answer)));
        return req;
    }

    @Test
    void addedKeywordAnswersTheNextFriendMessage() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String word = "price" + uid();
        // add returns the new rule's id, which detail then reads back.
        Long id = service.add(req(buId, robot, word, KeywordMatchType.ACCURATE.getValue(), "answer " + word));

        FriendKeywordReplyIdReqDto idReq = new FriendKeywordReplyIdReqDto();
        idReq.setId(id);
        idReq.setOperatorId(1L);
        FriendKeywordReplyDetailResp detail = service.detail(idReq);
        assertEquals(word, detail.getKeyWord().getWord());
        assertEquals("answer " + word, detail.getReplyMessage().get(0).getMessage());

        FriendKeywordReplyListReq listReq = new FriendKeywordReplyListReq();
        listReq.setOperatorId(1L);
        listReq.setBusinessCustomerId(buId);
        listReq.setKeywordQuery(word);
        // Filtering by the unique keyword must find exactly this one rule, so a stray duplicate
        // from add would show here.
        assertEquals(1, service.list(listReq).getList().size());

        // the cache reloads within one 5 s refresh after the service's newVersion()
        assertTrue(await(8, () -> cache.getCache(buId, robot) != null));
        String friend = "wxid_f" + uid();
        // Publishing happens only after the cache holds the robot's rules; sent earlier, the
        // message could be matched before the rule is loaded and get no answer.
        publish(robot, friend, 1, null, 1, word);
        assertTrue(pushed(friend, "answer " + word));
    }

    @Test
    void accurateDuplicateIsReportedAndMovesToTheNewestReply() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String word = "dup" + uid();
        Long first = service.add(req(buId, robot, word, KeywordMatchType.ACCURATE.getValue(), "one"));

        FriendKeywordReplyCheckReq check = new FriendKeywordReplyCheckReq();
        check.setRtype(FriendMsgReplyType.KEYWORD.getValue());
        check.setBusinessCustomerId(buId);
        check.setType(KeywordMatchType.ACCURATE.getValue());
        check.setKeyword(word);
        check.setWechatIds(List.of(robot, "wxid_other" + uid()));
        // Of the two accounts, only the robot already holding this accurate keyword is returned;
        // the other id was never used, so it cannot conflict.
        assertEquals(List.of(robot), service.check(check));

        // Adding the same accurate keyword again succeeds and soft-deletes the first rule, as
        // IS_DELETED = 1 confirms.
        service.add(req(buId, robot, word, KeywordMatchType.ACCURATE.getValue(), "two"));
        assertEquals(1, jdbc.queryForObject("SELECT IS_DELETED FROM logic_auto_reply WHERE ID = ?", Integer.class, first));
    }

    @Test
    void defaultRepliesAnswerTheirMessageKindAndReplaceTheOlderOne() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        // A null word builds a rule with no keyword; the rule kind set next decides which messages
        // it answers.
        FriendKeywordReplyReq first = req(buId, robot, null, 0, "default one");
        first.setRtype(FriendMsgReplyType.DEFAULT.getValue());
        Long firstId = service.add(first);
        FriendKeywordReplyReq second = req(buId, robot, null, 0, "default two");
        second.setRtype(FriendMsgReplyType.DEFAULT.getValue());
        FriendKeywordReplyCheckReq check = new FriendKeywordReplyCheckReq();
        check.setRtype(FriendMsgReplyType.DEFAULT.getValue());
        check.setBusinessCustomerId(buId);
        check.setWechatIds(List.of(robot));
        // check runs before the second default is added, so it reports the robot as already
        // holding a default reply.
        assertEquals(List.of(robot), service.check(check));
        service.add(second);
        // Adding the second default soft-deletes the first, so only the newer default is still
        // live.
        assertEquals(1, jdbc.queryForObject("SELECT IS_DELETED FROM logic_auto_reply WHERE ID = ?", Integer.class, firstId));
        FriendKeywordReplyReq image = req(buId, robot, null, 0, "nice picture");
        image.setRtype(FriendMsgReplyType.IMAGE.getValue());
        service.add(image);

        FriendKeywordReplyListReq listReq = new FriendKeywordReplyListReq();
        listReq.setOperatorId(1L);
        listReq.setBusinessCustomerId(buId);
        listReq.setRtype(FriendMsgReplyType.IMAGE.getValue());
        // Filtering by the image kind must return a rule of that kind first, showing that the
        // rtype filter is applied.
        assertEquals(FriendMsgReplyType.IMAGE.getValue(), service.list(listReq).getList().get(0).getRtype());

        String friend = "wxid_f" + uid();
        // A random text matches no keyword, so the newer default answers it; the image payload
        // sent next draws the image reply instead.
        publish(robot, friend, 1, null, 1, "anything " + uid());
        assertTrue(pushed(friend, "default two"));
        publish(robot, friend, 1, null, 3, "<msg><img/></msg>");
        assertTrue(pushed(friend, "nice picture"));
    }

    @Test
    void blankKeywordAndMissingAccountsAreRejected() {
        long buId = buId();
        // A whitespace-only keyword counts as blank and is refused.
        assertThrows(IllegalArgumentException.class,
                () -> service.add(req(buId, "wxid_x", " ", KeywordMatchType.ACCURATE.getValue(), "a")));
        FriendKeywordReplyReq noAccounts = req(buId, "wxid_x", "w", KeywordMatchType.ACCURATE.getValue(), "a");
        noAccounts.setWechatIds(List.of());
        // An empty account list is refused, so every rule must be bound to at least one robot.
        assertThrows(IllegalArgumentException.class, () -> service.add(noAccounts));
    }
}
