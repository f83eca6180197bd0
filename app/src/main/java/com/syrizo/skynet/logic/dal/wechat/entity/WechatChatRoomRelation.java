package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatChatRoomRelation)实体类: 微信群成员
 */
@Getter
@Setter
@Table(name = "wechat_chat_room_relation")
public class WechatChatRoomRelation {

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
     * 成员微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 群名片
     */
    @Column(name = "MEMBER_REMARK")
    private String memberRemark;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
