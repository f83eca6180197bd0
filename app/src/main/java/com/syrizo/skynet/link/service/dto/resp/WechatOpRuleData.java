/*
 * Serializable response holder that maps each wechat id key to its operation rule record.
 */
package com.syrizo.skynet.link.service.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

@Data
public class WechatOpRuleData implements Serializable {

    private static final long serialVersionUID = -3072186857028538225L;

    Map<String, WechatOpRuleDataDto> wechatId2Dto;
}
