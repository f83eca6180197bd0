/*
 * Request carrying wechatIds and an opType; the fields are package-private and exposed through
 * Lombok accessors.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class QueryRuleRequest implements Serializable {

    List<String> wechatIds;

    OpType opType;
}
