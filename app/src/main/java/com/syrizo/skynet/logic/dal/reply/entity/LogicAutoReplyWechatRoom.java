package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 自动回复关联的群
 */
@Data
@Table(name = "logic_auto_reply_wechat_room")
public class LogicAutoReplyWechatRoom {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 自动回复ID
     */
    @Column(name = "AUTO_REPLY_ID")
    private Long autoReplyId;

    /**
     * 群ID
     */
    @Column(name = "WECHAT_ROOM_NAME")
    private String wechatRoomName;

    /**
     * 群所属机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 回复的微信ID
     */
    @Column(name = "REPLY_WECHAT_ID")
    private String replyWechatId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;

    /**
     * 创建人
     */
    @Column(name = "CREATE_BY")
    private Long createBy;

    /**
     * 创建时间
     */
    @Column(name = "CREATE_TIME")
    private Date createTime;

    /**
     * 修改人
     */
    @Column(name = "UPDATE_BY")
    private Long updateBy;

    /**
     * 修改时间
     */
    @Column(name = "UPDATE_TIME")
    private Date updateTime;
}
