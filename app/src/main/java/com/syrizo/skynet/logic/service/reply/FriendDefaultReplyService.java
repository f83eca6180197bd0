/*
 * Declares the default reply sent to newly added friends: validating and modifying a keyword-reply
 * request, adding one for a Long result, and checking a request into a list of strings.
 */
package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyReq;

import java.util.List;

/**
 * 回复加好友默认发送消息接口
 *
 */
public interface FriendDefaultReplyService {

    /**
     * 校验
     *
     * @param req
     */
    void validate(FriendKeywordReplyReq req);


    Long add(FriendKeywordReplyReq friendKeywordReplyReq);

    void modify(FriendKeywordReplyReq req);

    List<String> check(FriendKeywordReplyCheckReq req);
}
