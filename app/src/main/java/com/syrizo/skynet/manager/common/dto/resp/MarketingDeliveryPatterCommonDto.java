/*
 * Serializable Lombok wrapper around a single list of CommonMessage entries; @Data generates its
 * accessors, equals and hashCode.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MarketingDeliveryPatterCommonDto implements Serializable{

    private static final long serialVersionUID = 4482445665536978724L;
    private List<CommonMessage> deliveryPatterMessages;
}
