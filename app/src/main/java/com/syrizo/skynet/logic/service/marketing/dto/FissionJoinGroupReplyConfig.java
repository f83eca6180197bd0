/*
 * Serializable Lombok data holder for join-group reply settings: minimum and maximum time bounds,
 * a member interval, CommonMessage replies and a nested ForwardIncludeDto.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FissionJoinGroupReplyConfig implements Serializable {

    /**
     * Java serialization checks this value, so changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -1015839017144833862L;

    private Integer timeIntervalMin;
    private Integer timeIntervalMax;
    private Integer memberInterval;
    private List<CommonMessage> joinGroupReplyMessages;
    private ForwardIncludeDto forwardIncludeDto;
}
