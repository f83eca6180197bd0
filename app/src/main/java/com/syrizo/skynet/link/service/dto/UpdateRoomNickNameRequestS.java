/*
 * Request payload setting a nickname for a target room, with no checks beyond the base request.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class UpdateRoomNickNameRequestS extends BaseRequest implements Serializable {
    private String targetRoomId;
    private String nickName;
}
