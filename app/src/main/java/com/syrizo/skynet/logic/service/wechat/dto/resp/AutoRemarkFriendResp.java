/*
 * Serializable view of one friend auto-remark configuration: its id, remark format, enabled flag
 * and active time window. Unlike the edit request, it carries no wechatId.
 */
package com.syrizo.skynet.logic.service.wechat.dto.resp;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 好友自动备注配置
 */
@Data
public class AutoRemarkFriendResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 配置ID
     */
    private Long id;

    /**
     * 备注格式
     */
    private String format;

    /**
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 生效开始时间
     */
    private Date startTime;

    /**
     * 生效结束时间
     */
    private Date endTime;
}
