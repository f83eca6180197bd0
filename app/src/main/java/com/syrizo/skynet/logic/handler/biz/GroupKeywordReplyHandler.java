/*
 * Handles a group text message by matching it against the chatroom's cached keywords and passing
 * the match to KeywordReplyHelper, which does the filtering and sending.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.handler.common.KeywordReplyHelper;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * handle reply keyword of group
 */
@Component
public class GroupKeywordReplyHandler {
    private static final Logger log = LoggerFactory.getLogger(GroupKeywordReplyHandler.class);

    @Autowired
    private GroupKeywordCacheService groupKeywordCacheService;

    @Autowired
    private KeywordReplyHelper keywordReplyHelper;

    /**
     * Matching reads the business customer, chatroom and pure message from ReplyContext rather
     * than from the text argument. The boolean is whatever groupKeyword returns, true meaning a
     * reply was sent.
     */
    public boolean recvText(WechatMessage wechatMessage, String text, List<String> atUsers) {
        log.info("reply chatroom keyword, requestId={}", wechatMessage.getRequestId());
        ReplyContext ctx = ReplyContextUtil.get();
        MatchedResult result = groupKeywordCacheService.match(ctx.getBusinessCustomerId(), ctx.getChatroomId(), ctx.getPureMsg());
        return keywordReplyHelper.groupKeyword(result);
    }

}
