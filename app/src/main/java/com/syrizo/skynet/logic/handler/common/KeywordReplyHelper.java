/*
 * Turns a keyword match into a reply for group or friend chats. Each entry point drops hits whose
 * words MsgDigestHelper reports as cached, and gives up if nothing is left. If exactly one reply
 * remains it is sent directly. Several replies are settled by the business's multiple-keyword
 * strategy: either a numbered option list is sent, or only the first hit. ReplyContext supplies
 * the request, business, message text and, for groups, the preferred sender bots.
 */
package com.syrizo.skynet.logic.handler.common;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.cache.dto.WordHit;
import com.syrizo.skynet.logic.service.common.SettingService;
import com.syrizo.skynet.logic.service.common.enums.MultipleKeywordStrategy;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * helper for keyword.
 *
 */
@Component
public class KeywordReplyHelper {
    private static final Logger log = LoggerFactory.getLogger(KeywordReplyHelper.class);

    @Autowired
    private ReplyMsgSendHelper replyMsgSendHelper;

    @Autowired
    private MsgDigestHelper msgDigestHelper;

    @Autowired
    private SettingService settingService;

    /**
     * The result is checked for emptiness twice, before and after removeCached. The removal can
     * empty a non-empty match.
     */
    public boolean groupKeyword(MatchedResult result) {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("matching keyword requestId={}, matched={}", ctx.getRequestId(), result.getWords());

        if (result.isEmpty()) {
            log.info("No matched words, requestId={}", ctx.getRequestId());
            return false;
        }

        // This changes the hit list of the MatchedResult object that was passed in.
        removeCached(result);

        if (result.isEmpty()) {
            log.info("No matched words, requestId={}", ctx.getRequestId());
            return false;
        }

        List<CachedReplyMsg> matched = result.getList();
        if (CollectionUtils.isEmpty(matched)) {
            return false;
        }

        // The mentioned users serve as preferred sender bots, so a reply tends to come from the
        // bot the user addressed.
        List<String> preferredWechatIds = ctx.getAtUsers();
        // Only the size of result.getList() decides the strategy. The reply itself is taken from
        // the first remaining hit.
        if (matched.size() > 1) {
            MultipleKeywordStrategy strategy = settingService.getGroupMultipleKeywordStrategy(ctx.getBusinessCustomerId());
            switch (strategy) {
                case REPLY_OPTION:
                    return replyMsgSendHelper.sendGroupOption(preferredWechatIds, ctx.getPureMsg(), matched);
                case REPLY_NEAREST_ONE:
                    WordHit hit = result.getHits().get(0);
                    if (hit == null) {
                        log.info("All matched reply msg digest is cached, nothing to reply. requestId={}",
                                ctx.getRequestId());
                        return false;
                    }
                    return replyMsgSendHelper.sendGroupMsg(preferredWechatIds, ctx.getPureMsg(), hit.getWord(), hit.first());
                default:
                    // default to reply option
                    log.warn("Unsupported multiple keyword strategy={}", strategy);
                    // Any strategy other than the two handled falls back to the option list and
                    // logs a warning.
                    return replyMsgSendHelper.sendGroupOption(preferredWechatIds, ctx.getPureMsg(), matched);
            }
        } else {
            // With a single reply entry, the first hit's word and its first message are sent.
            WordHit hit = result.getHits().get(0);
            return replyMsgSendHelper.sendGroupMsg(preferredWechatIds, ctx.getPureMsg(), hit.getWord(), hit.first());
        }
    }

    /**
     * Asks MsgDigestHelper which matched words are cached, then walks the hits and removes each
     * hit whose word is in that set. If nothing is cached, the list is left untouched.
     */
    private void removeCached(MatchedResult result) {
        Set<String> words = msgDigestHelper.isCached(result.getWords());
        if (CollectionUtils.isEmpty(words)) {
            return;
        }
        // Removing through the iterator lets hits be dropped while the list is being walked.
        // Calling remove on the list inside a for-each loop would throw
        // ConcurrentModificationException.
        Iterator<WordHit> itor = result.getHits().iterator();
        while (itor.hasNext()) {
            WordHit hit = itor.next();
            if (words.contains(hit.getWord())) {
                log.info("remove cached word={}", hit.getWord());
                itor.remove();
            }
        }
    }

    /**
     * Same flow as groupKeyword, except the strategy comes from the friend setting and no
     * preferred sender ids are passed, since the reply goes back to the friend.
     */
    public boolean friendKeyword(MatchedResult result) {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("matching keyword requestId={}, matched={}", ctx.getRequestId(), result.getWords());


        if (result.isEmpty()) {
            log.info("No matched words, requestId={}", ctx.getRequestId());
            return false;
        }

        removeCached(result);

        if (result.isEmpty()) {
            log.info("No matched words, requestId={}", ctx.getRequestId());
            return false;
        }

        List<CachedReplyMsg> matched = result.getList();
        if (CollectionUtils.isEmpty(matched)) {
            return false;
        }

        // Several matched replies trigger the friend strategy. REPLY_OPTION and unknown values
        // send an option list, while REPLY_NEAREST_ONE sends only the first hit.
        if (matched.size() > 1) {
            MultipleKeywordStrategy strategy = settingService.getFriendMultipleKeywordStrategy(ctx.getBusinessCustomerId());
            switch (strategy) {
                case REPLY_OPTION:
                    return replyMsgSendHelper.sendFriendOption(ctx.getPureMsg(), matched);
                case REPLY_NEAREST_ONE:
                    WordHit hit = result.getHits().get(0);
                    if (hit == null) {
                        log.info("All matched reply msg digest is cached, nothing to reply. requestId={}",
                                ctx.getRequestId());
                        return false;
                    }
                    return replyMsgSendHelper.sendFriendMsg(ctx.getPureMsg(), hit.getWord(), hit.first());
                default:
                    // default to reply option
                    log.warn("Unsupported multiple keyword strategy={}", strategy);
                    return replyMsgSendHelper.sendFriendOption(ctx.getPureMsg(), matched);
            }
        } else {
            WordHit hit = result.getHits().get(0);
            return replyMsgSendHelper.sendFriendMsg(ctx.getPureMsg(), hit.getWord(), hit.first());
        }
    }

}
