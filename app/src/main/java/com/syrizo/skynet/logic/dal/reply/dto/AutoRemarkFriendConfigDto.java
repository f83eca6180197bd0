package com.syrizo.skynet.logic.dal.reply.dto;

import java.util.Date;

import lombok.Data;

/**
 * 自动备注好友列表行：微信号及其配置
 */
@Data
public class AutoRemarkFriendConfigDto {

    /**
     * 配置ID，未配置为空
     */
    private Long id;

    /**
     * 微信ID
     */
    private String wechatId;

    /**
     * 微信号
     */
    private String wechatAlias;

    /**
     * 微信昵称
     */
    private String wechatNickname;

    /**
     * 是否启用 0否 1是
     */
    private Integer enabled;

    /**
     * 备注格式
     */
    private String format;

    /**
     * 生效开始时间
     */
    private Date startTime;

    /**
     * 生效结束时间
     */
    private Date endTime;

    /**
     * 修改人
     */
    private Long updateBy;

    /**
     * 修改时间
     */
    private Date updateTime;

    /**
     * 修改人用户名
     */
    private String username;

    /**
     * 修改人昵称
     */
    private String userNickname;
}
