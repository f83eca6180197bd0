/*
 * Carries a label id and label name on top of the base request, with no validation of its own.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class ModifyTagReqeustS extends BaseRequest implements Serializable {
    private static final long serialVersionUID = 1628017498638019719L;
    private Integer labelId;

    private String labelName;
}
