package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * Status of one WeChat account; ip is the address of the online connection.
 */
@Data
public class WechatStatusInfo implements Serializable {
    private String wId;
    private boolean online;
    private String ip;
}
