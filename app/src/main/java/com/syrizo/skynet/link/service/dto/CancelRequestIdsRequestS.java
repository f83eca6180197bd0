/*
 * Request holding a list of request ids to cancel. validateParams throws IllegalArgumentException
 * with message "requestIds" when the list is null or empty, instead of returning false.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class CancelRequestIdsRequestS extends BaseRequest implements Serializable {

    private static final long serialVersionUID = 3003430249280352831L;

    List<String> requestIds;

    public void validateParams() {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(requestIds), "requestIds");
    }
}
