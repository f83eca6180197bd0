/*
 * Request carrying targetWid and snsId alongside the fields inherited from BaseRequest.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

@Data
public class PullRefreshRequestS extends BaseRequest implements Serializable {

    private String targetWid;

    private String snsId;
}
