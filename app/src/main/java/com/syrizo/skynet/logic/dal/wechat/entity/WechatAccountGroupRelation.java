package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatAccountGroupRelation)实体类: 微信号(群成员/好友)与群组标签关系
 */
@Getter
@Setter
@Table(name = "wechat_account_group_relation")
public class WechatAccountGroupRelation {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 微信ID, 为空时是群的标签模板
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 群组(标签组)ID
     */
    @Column(name = "GROUP_ID")
    private Long groupId;

    /**
     * 群ID
     */
    @Column(name = "CHAT_ROOM_ID")
    private String chatRoomId;

    /**
     * 渠道等级(子标签)ID
     */
    @Column(name = "FLOW_LEVEL_ID")
    private Long flowLevelId;
}
