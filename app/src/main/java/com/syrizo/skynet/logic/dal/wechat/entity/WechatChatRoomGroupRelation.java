package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatChatRoomGroupRelation)实体类: 微信群与营销渠道关系
 */
@Getter
@Setter
@Table(name = "wechat_chat_room_group_relation")
public class WechatChatRoomGroupRelation {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 群ID
     */
    @Column(name = "CHAT_ROOM_NAME")
    private String chatRoomName;

    /**
     * 引流渠道ID
     */
    @Column(name = "DRAINAGE_CATEGORY_ID")
    private Long drainageCategoryId;

    /**
     * 裂变渠道ID
     */
    @Column(name = "FISSION_CATEGORY_ID")
    private Long fissionCategoryId;

    /**
     * 状态, see MarketRelationRoomStatus
     */
    @Column(name = "STATUS")
    private Integer status;
}
