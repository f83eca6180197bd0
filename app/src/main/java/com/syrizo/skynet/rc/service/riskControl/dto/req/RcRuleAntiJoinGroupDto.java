/*
 * Anti-join-group rule settings: adds a member deal type and a list of rule items to the base
 * rule.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.skynet.rc.service.riskControl.enums.RcDealType;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class RcRuleAntiJoinGroupDto extends RcRuleDto {

    private static final long serialVersionUID = 1L;

    /**
     * 处理方式
     * @see RcDealType
     */
    private Integer memberDealType = RcDealType.KICK.getValue();

    private List<RcRuleListItem> list;
}
