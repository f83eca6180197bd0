/*
 * Request payload naming a chatroom and the target wid it is transferred to, adding no validation.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class TransferGroupRequestS extends BaseRequest implements Serializable {
    private String targetWid;
    private String chatRoomId;
}
