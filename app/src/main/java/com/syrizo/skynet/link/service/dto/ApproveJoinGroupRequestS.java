/*
 * Link service request that adds to BaseRequest the server message id and the XML of one
 * join-group application.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

/**
 * 批准入群申请
 */
@Data
public class ApproveJoinGroupRequestS extends BaseRequest implements Serializable {
    private String msgSvrId;
    /**
     * 入群申请消息(xml)
     */
    private String message;
}
