/*
 * Result payload holding wechatOpLeftMap, a map from String keys to Integer values.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class QueryRuleData implements Serializable {

    private Map<String, Integer> wechatOpLeftMap;

}
