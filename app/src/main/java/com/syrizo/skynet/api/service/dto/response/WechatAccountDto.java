/*
 * Serializable holder for robot account details; Lombok @Data generates its equality, hashing and
 * toString.
 */
package com.syrizo.skynet.api.service.dto.response;

import lombok.Data;

import java.io.Serializable;

/**
 * Description: 机器人账号详情
 */
@Data
public class WechatAccountDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
