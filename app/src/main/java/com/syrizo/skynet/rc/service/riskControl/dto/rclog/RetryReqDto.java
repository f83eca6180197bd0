/*
 * Request that carries a set of detail ids and one result id, on top of the inherited operator
 * fields. Callers should run validate() before use, which rejects the request unless both values
 * are given.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.rclog;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.rc.service.common.dto.Operator;

import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.collections4.CollectionUtils;

@Data
public class RetryReqDto extends Operator {

    private static final long serialVersionUID = -374619415124841545L;

    private Set<Long> detailIds;

    private Long resultId;


    /**
     * Throws IllegalArgumentException when detailIds is null or empty, or when resultId is null;
     * an empty set fails just like a null one.
     */
    public void validate() {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(detailIds), "detailIds not null");
        Preconditions.checkArgument(Objects.nonNull(resultId), "resultId not null");
    }
}
