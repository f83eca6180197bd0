/*
 * Serializable rule list item with no fields beyond its serialVersionUID of 1.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;

/**
 * 规则列表项
 */
@Data
public class RcRuleListItem implements Serializable {

    private static final long serialVersionUID = 1L;
}
