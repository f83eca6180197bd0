/*
 * Requests a data pull whose kind is chosen by type: 1 for moments, 2 for groups and 3 for
 * friends.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * validateParam has an empty body, so any type value, including 0 or 4, passes.
 */
@NoArgsConstructor
@Data
public class PullDataRequestS extends BaseRequest implements Serializable {

    /**
     * 1. 朋友圈，2. 群， 3. 好友
     */
    int type;

    /**
     * 参数校验，此请求无需校验
     */
    public void validateParam() {
    }
}
