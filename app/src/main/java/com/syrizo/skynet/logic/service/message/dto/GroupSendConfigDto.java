/*
 * Holds the group-send settings: the daily service window bounds as text and two integer limits.
 */
package com.syrizo.skynet.logic.service.message.dto;

import lombok.Data;

@Data
public class GroupSendConfigDto {

    private String startWechatServiceTime;

    private String endWechatServiceTime;

    private Integer dailyMaxCount;

    private Integer chatRoomPoolMaxSize;
}
