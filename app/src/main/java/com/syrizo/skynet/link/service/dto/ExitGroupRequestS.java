/*
 * Request that carries only a chat room id and adds no validation of its own.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class ExitGroupRequestS extends BaseRequest implements Serializable {

    private String chatRoomId;
}
