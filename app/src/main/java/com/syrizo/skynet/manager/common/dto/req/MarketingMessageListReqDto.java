/*
 * Carries the marketing plan ids for a message-list query. validate throws
 * IllegalArgumentException when the list is null or has no elements, so callers may read it
 * afterwards without a null check.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class MarketingMessageListReqDto implements Serializable {

    private static final long serialVersionUID = 7523712842950088952L;

    private List<Long> marketingPlanIds;

    public void validate() {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(marketingPlanIds), "marketingPlanIds不能为空");
    }
}
