/*
 * Request holding a decoded URL and a message server id; BaseRequest's validate is kept, so
 * neither field is checked here.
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
public class AutoAcceptInviateCardRequestS extends BaseRequest implements Serializable {
    private String decodeUrl;
    private String msgSvrId;

}
