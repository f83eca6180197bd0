/*
 * Serializable push payload carrying one owner id; validate() reports whether it is usable.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

/**
 * 名片机器人发送的信息
 */
@Data
public class BCardPushMessage implements Serializable {
    /**
     * 名片所属wid
     */
    private String wId;

    /**
     * Null or empty id fails.
     */
    public boolean validate() {
        return !StringUtils.isEmpty(wId);
    }
}
