package com.syrizo.skynet.logic.dal.reply.dto;

import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 自动回复关联的微信号，带微信昵称和微信号
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class LogicAutoReplyWechatNickNameDto extends LogicAutoReplyWechat {

    /**
     * 微信昵称
     */
    private String wechatNickName;

    /**
     * 微信号
     */
    private String wechatAlias;
}
