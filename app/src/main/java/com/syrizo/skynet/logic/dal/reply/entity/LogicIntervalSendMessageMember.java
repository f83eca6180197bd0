package com.syrizo.skynet.logic.dal.reply.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 间隔发送消息的成员
 */
@Data
@Table(name = "logic_interval_send_message_member")
public class LogicIntervalSendMessageMember {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 间隔发送消息ID
     */
    @Column(name = "INTERVAL_SEND_MESSAGE_ID")
    private Long intervalSendMessageId;

    /**
     * 群ID，好友消息为空
     */
    @Column(name = "WECHAT_ROOM_NAME")
    private String wechatRoomName;

    /**
     * 成员微信ID
     */
    @Column(name = "MEMBER_WECHAT_ID")
    private String memberWechatId;
}
