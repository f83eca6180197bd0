/*
 * Describes one blacklist change for a wechat id under a business customer; its operation code
 * matches BlackOpType, 1 adding, 2 deleting.
 */
package com.syrizo.skynet.api.service.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * Description: 黑名单上传入参
 */
@Data
public class CommonApiBlackUpload implements Serializable {

    private static final long serialVersionUID = -1326375304738253844L;

    private String wechatId;

    private Long businessCustomerId;

    //操作类型 1:新增 2:删除
    private Integer opType;

    //操作时间
    private Date opTime;
}
