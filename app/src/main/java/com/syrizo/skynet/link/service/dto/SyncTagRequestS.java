/*
 * Request payload listing tags to sync for a target wid, with a type code; validation is inherited
 * unchanged.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class SyncTagRequestS extends BaseRequest implements Serializable {
    private String targetWid;
    private int type;
    private List<String> tags;
}
