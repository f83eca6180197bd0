/*
 * Serializable link service request that declares no fields beyond those of BaseRequest.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class CheckInLockRequestS extends BaseRequest implements Serializable {
}
