/*
 * Request naming a set of WeChat ids and one operation type, with getters and setters per field
 * and generated equals, hashCode and toString.
 */
package com.syrizo.skynet.link.service.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.dto.OpType;

import java.io.Serializable;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public class WechatRuleDataReq implements Serializable {
    /** 序列化id */
    private static final long serialVersionUID = 5032564578390051272L;

    /** 微信id列表 */
    @Getter
    @Setter
    Set<String> wechatIds;

    /** 操作类型 */
    @Getter
    @Setter
    OpType opType;

    /**
     * Throws IllegalArgumentException if wechatIds is null or empty or opType is null, checked in
     * that order.
     */
    public void validate() {
        Preconditions.checkArgument(wechatIds != null && !wechatIds.isEmpty(), "wechatIds is null or empty");
        Preconditions.checkArgument(opType != null, "opType is null");
    }
}
