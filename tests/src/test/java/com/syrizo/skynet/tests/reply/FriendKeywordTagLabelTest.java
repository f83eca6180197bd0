/*
 * Checks keyword-to-label rules end to end. A rule added for one robot is reported by check and
 * listed with its robot's online state. Paging past the end of the list returns nothing, and an
 * unknown id returns an empty detail. When the friend then sends the keyword, a label relation row
 * is expected. Rules without a keyword or without label items are refused with
 * IllegalArgumentException.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.cache.FriendKeywordTagLabelCacheService;
import com.syrizo.skynet.logic.service.reply.FriendKeywordTagLabelService;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelDetailResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelListReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelReq;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;

/**
 * FriendKeywordTagLabelService: a keyword-to-label rule added through it tags the friend who sends the
 * keyword next; a rule needs a keyword when it is of the keyword kind.
 */
class FriendKeywordTagLabelTest extends ReplyTestSupport {

    @Autowired
    private FriendKeywordTagLabelService service;

    @Autowired
    private FriendKeywordTagLabelCacheService cache;

    /**
     * Builds a keyword-kind rule for one robot with one label item. The label id reuses the
     * merchant id, so the relation row checked later can be found by it, and the flow level 5 is
     * the value that query matches.
     */
    private static FriendKeywordLabelReq req(long buId, String robot, String accurate) {
        FriendKeywordLabelReq req = new FriendKeywordLabelReq();
        req.setOperatorId(1L);
        req.setBusinessCustomerId(buId);
        req.setNodeId(1L);
        req.setWechatIds(List.of(robot));
        req.setAccurateKeyword(accurate);
        req.setRtypes(List.of(FriendMsgReplyType.KEYWORD.getValue()));
        LabelItemDto item = new LabelItemDto();
        item.setLabelId(buId);
        item.setFlowLevelId(5L);
        req.setLabelItemDtoList(List.of(item));
        return req;
    }

    @Test
    void ruleTagsTheFriendWhoSendsTheKeyword() throws Exception {
        long buId = buId();
        String robot = robot(buId);
        String word = "vip" + uid();
        service.add(req(buId, robot, word));

        FriendKeywordLabelCheckReq check = new FriendKeywordLabelCheckReq();
        check.setBusinessCustomerId(buId);
        check.setWechatIds(Set.of(robot));
        // check returns the robot that already carries a rule, so its id equals the robot passed
        // in.
        assertEquals(robot, service.check(check).iterator().next().getId());

        FriendKeywordLabelListReq list = new FriendKeywordLabelListReq();
        list.setBusinessCustomerId(buId);
        list.setKeywordQuery(word);
        list.setPageDto(new PageDto());
        List<FriendKeywordLabelDetailResp> rules = service.list(list).getList();
        assertEquals(1, rules.size());
        assertEquals(word, rules.get(0).getAccurateKeyword());
        // The robot from the support helper is expected to show as online in the list's account
        // detail.
        assertEquals(Boolean.TRUE, rules.get(0).getWechatDetail().getIsOnline());
        list.getPageDto().setPageNum(1000);
        // Page 1000 lies far past the single result, so an empty list comes back rather than an
        // error.
        assertTrue(service.list(list).getList().isEmpty());
        FriendKeywordLabelIdReqDto unknown = new FriendKeywordLabelIdReqDto();
        unknown.setBusinessCustomerId(buId);
        unknown.setId(987654321L);
        // An unknown id yields an empty detail whose id is null rather than an exception.
        assertNull(service.detail(unknown).getId());

        String friend = "wxid_f" + uid();
        // The cache must hold the robot's rules before the message is published, or the keyword
        // would find no rule.
        assertTrue(await(8, () -> cache.getCache(buId, robot) != null));
        publish(robot, friend, 1, null, 1, word);
        // The test polls, allowing the tag to be written after the message is handled, and
        // requires exactly one row tying the friend to the label id and flow level.
        assertTrue(await(20, () -> jdbc.queryForObject(
                "SELECT COUNT(*) FROM wechat_account_group_relation WHERE WECHAT_ID = ? AND GROUP_ID = ? AND FLOW_LEVEL_ID = 5",
                Integer.class, friend, buId) == 1));
    }

    @Test
    void keywordRuleWithoutKeywordOrLabelIsRejected() {
        // A blank accurate keyword on a keyword-kind rule is refused.
        assertThrows(IllegalArgumentException.class, () -> service.add(req(1L, "wxid_x", " ")));
        FriendKeywordLabelReq noLabel = req(1L, "wxid_x", "w");
        noLabel.setLabelItemDtoList(List.of());
        // A rule with no label items is refused even when its keyword is valid.
        assertThrows(IllegalArgumentException.class, () -> service.add(noLabel));
    }
}
