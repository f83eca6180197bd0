/*
 * Request carrying a message request id, a server id and a target wid on top of the BaseRequest
 * fields; Lombok's equals, hashCode and toString include the superclass fields.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AcceptFriendRequestS extends BaseRequest implements Serializable {
    private String messageRequestId;
    private String svrId;
    private String targetWid;

}
