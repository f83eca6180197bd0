/*
 * List request for add-friend replies. It filters by WeChat ID, alias or nickname, and by the
 * username or nickname of the person who modified the reply.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 加好友回复列表请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AddFriendReplyListReqDto extends ReplyListReqDto {

    private static final long serialVersionUID = 1L;

    /**
     * 微信ID/微信号/昵称
     */
    private String wechatId;

    /**
     * 修改人用户名/昵称
     */
    private String userName;

    /**
     * Fixes the list to WeChat-linked add-friend replies by passing WECHAT and ADD_FRIEND_REPLY to
     * ReplyListReqDto, so callers cannot choose other types.
     */
    public AddFriendReplyListReqDto() {
        super(AutoReplyRelationType.WECHAT, AutoReplyType.ADD_FRIEND_REPLY);
    }
}
