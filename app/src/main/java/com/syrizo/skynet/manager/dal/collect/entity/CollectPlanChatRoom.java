package com.syrizo.skynet.manager.dal.collect.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 采集计划关联的群
 */
@Data
@Table(name = "collect_plan_chat_room")
public class CollectPlanChatRoom {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 采集计划id
     */
    @Column(name = "COLLECT_PLAN_ID")
    private Long collectPlanId;

    /**
     * 群id
     */
    @Column(name = "CHAT_ROOM_ID")
    private String chatRoomId;

    /**
     * 群分组id
     */
    @Column(name = "CHAT_ROOM_GROUP_ID")
    private Long chatRoomGroupId;

    /**
     * 是否删除
     */
    @Column(name = "IS_DEL")
    private Boolean isDel;

    /**
     * 创建人
     */
    @Column(name = "CREATED_BY")
    private Long createdBy;

    /**
     * 创建时间
     */
    @Column(name = "CREATION_DATE")
    private Date creationDate;

    /**
     * 最后修改人
     */
    @Column(name = "LAST_UPDATED_BY")
    private Long lastUpdatedBy;

    /**
     * 最后修改时间
     */
    @Column(name = "LAST_UPDATE_DATE")
    private Date lastUpdateDate;
}
