/*
 * Carries a batch of whitelist entries plus the inherited operator data. validate rejects a null
 * or empty list first, then checks each entry in list order, so the first bad entry stops the
 * whole batch with an IllegalArgumentException.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 批量增加白名单请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BatchAddWhiteListReq extends Operator {
    private static final long serialVersionUID = 1L;

    /**
     * 批量的白名单信息
     */
    private List<WhiteListReq> list;

    public void validate() {
        // A null list fails here with IllegalArgumentException rather than reaching forEach.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(list), "list is null or empty");
        list.forEach(this::validateWhitelist);
    }

    void validateWhitelist(WhiteListReq whiteListReq) {
        // Content must be non-blank and shorter than 128 characters, so 127 passes and 128 fails;
        // a null element in the list throws NullPointerException here instead.
        Preconditions.checkArgument(StringUtils.isNotBlank(whiteListReq.getContent()) &&
                whiteListReq.getContent().length() < 128, "content is null or empty");
        // Type must lie in 1 to 4 inclusive; the null test here lets the next check unbox the type
        // without a NullPointerException.
        Preconditions.checkArgument(whiteListReq.getType() != null
                && whiteListReq.getType() <= 4
                && whiteListReq.getType() >= 1, "type is null or empty, it should be between 1 and 4");
        // 类型 1 和 4 需要 identify
        Preconditions.checkArgument((whiteListReq.getType() != 1 && whiteListReq.getType() != 4)
                || whiteListReq.getIdentify() != null, "identity is null or empty");
    }
}
