/*
 * Serializable Lombok @Data wrapper around the messages used by one delivery pattern.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 营销计划：推送方式-数据包发送方式
 */
@Data
public class MarketingDeliveryPatterCommonDto implements Serializable {
    private static final long serialVersionUID = 4482445665536978724L;
    /**
     * Java serialization of this object succeeds only if CommonMessage is serializable too.
     */
    private List<CommonMessage> deliveryPatterMessages;
}
