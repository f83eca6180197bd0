package com.syrizo.skynet.manager.dal.drainage.dto;

import lombok.Data;

/**
 * 预营销群
 * 
 */
@Data
public class MarketRoomNameDto {
    /** 微信唯一标志 */
    private String wechatId;
    /** 微信群id */
    private String wechatRoomId;
    /** 微信群名称 */
    private String wechatRoomName;
    /** 微信群名称 */
    private String roomName;

}
