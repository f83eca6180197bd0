/*
 * Handles a friend's text message by matching it against the cached friend keywords for the
 * current business customer and account. The match result goes to KeywordReplyHelper, and its
 * boolean is returned as the handler's result.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.handler.common.KeywordReplyHelper;
import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FriendKeywordReplyHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordReplyHandler.class);

    @Autowired
    private FriendKeywordCacheService friendKeywordCacheService;
    @Autowired
    private KeywordReplyHelper keywordReplyHelper;

    public boolean recvText() {
        // The request-scoped context supplies the request id, business customer id, wechat id and
        // pure message used for matching.
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("friend keyword reply, requestId={}", ctx.getRequestId());
        MatchedResult result = friendKeywordCacheService.match(ctx.getBusinessCustomerId(), ctx.getWechatId(), ctx.getPureMsg());
        return keywordReplyHelper.friendKeyword(result);
    }
}
