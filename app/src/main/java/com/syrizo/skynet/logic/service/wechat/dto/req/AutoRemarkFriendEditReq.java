/*
 * Request to create or edit the friend auto-remark configuration of one wechatId: a remark format,
 * an optional enabled flag and a start and end time. toString and equality include the Operator
 * fields through callSuper.
 */
package com.syrizo.skynet.logic.service.wechat.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 好友自动备注配置新增、修改请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AutoRemarkFriendEditReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 微信号id
     */
    private String wechatId;

    /**
     * 备注格式
     */
    private String format;

    /**
     * 是否启用，不传时启用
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
