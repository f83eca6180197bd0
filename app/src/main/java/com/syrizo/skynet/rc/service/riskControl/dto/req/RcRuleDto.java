/*
 * Base rule settings that the other rule DTOs extend: a deal type code and whether blacklisting
 * happens automatically.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class RcRuleDto implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 处理方式
     * @see RcDealType
     */
    private Integer dealType;

    /**
     * 是否自动加入黑名单
     */
    private Boolean enableBlacklist;
}
