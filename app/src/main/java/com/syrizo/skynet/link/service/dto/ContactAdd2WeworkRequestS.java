/*
 * Link service request that extends BaseRequest with the identifying data, ticket and application
 * text of one friend application.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

/**
 * 跳转企微添加好友
 */
@Data
public class ContactAdd2WeworkRequestS extends BaseRequest implements Serializable {
    private String msgSvrId;
    /**
     * 申请人wid
     */
    private String target;
    private String ticket;
    /**
     * 申请语
     */
    private String content;
}
