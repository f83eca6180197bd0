/*
 * Request to add a business entry; callers are expected to call validate before using its ids and
 * name.
 */
package com.syrizo.skynet.manager.wechat.dto;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class BizAddReq implements Serializable {
    private static final long serialVersionUID = 1223856548927238742L;
    
    private Long bizId;

    private String bizName;

    private Long orgId;

    private Long adminUserId;

    private Long sysUserId;

    /**
     * Checks the fields in the order shown and throws IllegalArgumentException with the message of
     * the first one that fails. A bizName of only spaces counts as blank and is rejected. Zero or
     * negative ids pass.
     */
    public void validate() {
        Preconditions.checkArgument(Objects.nonNull(bizId), "商户ID不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(bizName), "商户名不能为空");
        Preconditions.checkArgument(Objects.nonNull(orgId), "部门ID不能为空");
        Preconditions.checkArgument(Objects.nonNull(adminUserId), "admin账户ID不能为空");
        Preconditions.checkArgument(Objects.nonNull(sysUserId), "内置账户ID不能为空");
    }
}
