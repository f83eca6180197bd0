/*
 * Lombok @Data holder whose only field is a wechatId string.
 */
package com.syrizo.skynet.im.service.dto;

import lombok.Data;

@Data
public class SubscribeRequest {

    private String wechatId;
}
