package com.syrizo.skynet.manager.dal.fission.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 裂变计划渠道（群分类）
 */
@Data
@Table(name = "fission_plan_category")
public class FissionPlanCategory {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 裂变计划id
     */
    @Column(name = "FISSION_PLAN_ID")
    private Long fissionPlanId;

    /**
     * 名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 群分类id
     */
    @Column(name = "CHAT_ROOM_GROUP_ID")
    private Long chatRoomGroupId;

    /**
     * 群分类节点id
     */
    @Column(name = "CHAT_ROOM_GROUP_NODE_ID")
    private Long chatRoomGroupNodeId;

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
