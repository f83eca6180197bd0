package com.syrizo.skynet.manager.dal.fission.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 裂变计划
 */
@Data
@Table(name = "fission_plan")
public class FissionPlan {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 活动码
     */
    @Column(name = "CODE")
    private String code;

    /**
     * 营销方案类型 2-邀新裂变海报；其余链接方案
     */
    @Column(name = "MARKETING_PLAN_TYPE")
    private Integer marketingPlanType;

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
