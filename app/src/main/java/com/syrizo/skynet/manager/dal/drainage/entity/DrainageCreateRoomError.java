/*
 * Maps one row of the drainage_create_room_error table through javax.persistence annotations, with
 * each field bound to the upper-case column named beside it. Lombok's @Data generates the
 * accessors, equals, hashCode and toString over every field. The id stays null until the
 * database's identity column assigns it on insert, so equality between two instances can change
 * after saving.
 */
package com.syrizo.skynet.manager.dal.drainage.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 建群相关异常
 * 
 */
@Table(name = "drainage_create_room_error")
@Data
public class DrainageCreateRoomError {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 微信id
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 商家id
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * 节点id
     */
    @Column(name = "NODE_ID")
    private Long nodeId;

    /**
     * 错误类型
     */
    @Column(name = "ERROR_TYPE")
    private Integer errorType;

    /**
     * Message text stored as a plain String with no length check in this class, so any limit comes
     * from the column itself.
     */
    @Column(name = "ERROR_MSG")
    private String errorMsg;

    /**
     * Kept as text and held separately from modifyRoomNameRequestId below, so one row can carry
     * both ids at once.
     */
    @Column(name = "REQUEST_ID")
    private String requestId;

    /**
     * 修改群名请求的id
     */
    @Column(name = "MODIFY_ROOM_NAME_REQUEST_ID")
    private String modifyRoomNameRequestId;

    /**
     * Both plan fields are boxed and may be null, so a row can be written without any plan
     * attached.
     */
    @Column(name = "PLAN_TYPE")
    private Integer planType;

    @Column(name = "PLAN_ID")
    private Long planId;

    /**
     * 群名
     */
    @Column(name = "CHAT_ROOM_NAME")
    private String chatRoomName;

    /**
     * The three room counts are boxed Integers that this class never derives or checks, so each
     * holds only what the caller sets, or null.
     */
    @Column(name = "TODAY_CREATED_ROOM_NUM")
    private Integer todayCreatedRoomNum;

    @Column(name = "SPARE_ROOM_NUM")
    private Integer spareRoomNum;

    @Column(name = "REMAIN_ROOM_NUM")
    private Integer remainRoomNum;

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
     * 修改人
     */
    @Column(name = "LAST_UPDATED_BY")
    private Long lastUpdatedBy;

    /**
     * 修改时间
     */
    @Column(name = "LAST_UPDATE_DATE")
    private Date lastUpdateDate;

}
