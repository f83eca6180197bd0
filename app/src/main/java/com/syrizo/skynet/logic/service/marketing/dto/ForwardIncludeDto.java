package com.syrizo.skynet.logic.service.marketing.dto;

import lombok.Data;

/**
 * Both flags are Integer, so null means omitted; otherwise 0 or 1.
 */
@Data
public class ForwardIncludeDto {
    /**
     * 是否转发到群
     * 非必填，0 - 否，1 -是。
     */
    private Integer forwardIncludeChatRoom;
    /**
     * 是否转发到朋友圈
     * 非必填，0 - 否，1 -是。
     */
    private Integer forwardIncludeMoments;
}
