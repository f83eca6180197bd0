/*
 * Request that carries only the target wid and adds no validation of its own.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class DeleteContactRequestS extends BaseRequest implements Serializable {

    private String targetWid;
}
