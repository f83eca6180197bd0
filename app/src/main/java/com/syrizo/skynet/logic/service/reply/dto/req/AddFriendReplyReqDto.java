/*
 * Request DTO for the add-friend auto reply. Its no-arg constructor passes WECHAT as the relation
 * type and ADD_FRIEND_REPLY as the reply type to LogicReplyDto, and the caller then sets the
 * target WeChat ids in wechatIds.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.Collection;

/**
 * 加好友回复入参
 *
 */
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Data
public class AddFriendReplyReqDto extends LogicReplyDto {
    private static final long serialVersionUID = -45852820378478579L;

    public AddFriendReplyReqDto() {
        super(AutoReplyRelationType.WECHAT, AutoReplyType.ADD_FRIEND_REPLY);
    }
    /**
     * 微信id集合
     */
    private Collection<String> wechatIds;
}
