/*
 * Tags a friend whose text hits configured keywords. It matches the message against the keyword
 * tag-label cache, unions the label items of every hit, and passes them to
 * FriendTagLabelCommonService. recvText wraps recvTextInternal and turns any exception into false.
 */
package com.syrizo.skynet.logic.handler.biz;

import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.service.cache.FriendKeywordTagLabelCacheService;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;

import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 个人号关键字打标签：按命中的关键字给好友打标签
 */
@Component
public class FriendKeywordTagLabelHandler {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordTagLabelHandler.class);

    @Autowired
    private FriendKeywordTagLabelCacheService friendKeywordCacheService;
    @Autowired
    private FriendTagLabelCommonService friendTagLabelCommonService;

    public boolean recvText() {
        try {
            return recvTextInternal();
        } catch (Exception e) {
            log.error("recvText", e);
            return false;
        }
    }

    public boolean recvTextInternal() {
        ReplyContext ctx = ReplyContextUtil.get();
        log.info("friend keyword reply, requestId={}", ctx.getRequestId());
        MatchedResult result = friendKeywordCacheService.match(ctx.getBusinessCustomerId(), ctx.getWechatId(), ctx.getPureMsg());
        // No keyword hit means nothing is tagged and false is returned.
        if (result.isEmpty()) {
            return false;
        }
        // For example, one hit carrying labels A and B and another carrying B and C yield the set
        // {A, B, C}. Equal items from different hits collapse in the set.
        Set<LabelItemDto> labelItemDtos = result.getHits().stream()
                .flatMap(t -> t.getLabelItemDtoSet().stream()).collect(Collectors.toSet());
        friendTagLabelCommonService.tagLabel(labelItemDtos);
        // True only means labels were handed off; the common service's own result is not checked.
        return true;
    }
}
