/*
 * Serializable base for command requests, with Lombok @Data generating accessors, carrying a
 * control flag, a target wId, a channel id, an expiry time and a delay in milliseconds.
 */
package com.syrizo.skynet.link.service.common;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class BaseRequest implements Serializable
{
    /** 是否是控制命令*/
    boolean control;
    String wId;
    /** channel id，区分不同渠道的指令*/
    int channelId;
    /** 过期时间，为空时视为 0*/
    Date expireTime;
    long delayMs;

    /**
     * A null expireTime yields 0 instead of throwing.
     */
    public long queryExpireTime() {
        return expireTime != null ? expireTime.getTime() : 0;
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public boolean validate() {
        // Only wId is checked, for null or empty; channelId, expiry and delay are not validated.
        return StringUtils.isNotEmpty(wId);
    }
}
