/*
 * Holds a wechatId with a marketing plan id, type and effective start and end times; Lombok
 * generates the accessors.
 */
package com.syrizo.skynet.manager.dal.fission.dto;

import java.util.Date;

import lombok.Data;

@Data
public class WechatValidateDto {

    private String wechatId;

    private Long marketingPlanId;

    // 裂变生效开始时间
    private Date effectiveStartTime;

    // 裂变生效结束时间
    private Date effectiveEndTime;

    /**
     * 营销类型
     */
    private Integer marketingPlanType;

}
