/*
 * Serializable Lombok holder for an id, date string and online time.
 */
package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatOnlineTime implements Serializable {
    private String wid;
    private String dateStr;
    private long onlineTime;

}
