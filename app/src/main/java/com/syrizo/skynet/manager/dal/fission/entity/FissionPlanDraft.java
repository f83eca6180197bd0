package com.syrizo.skynet.manager.dal.fission.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 裂变计划草稿
 */
@Data
@Table(name = "fission_plan_draft")
public class FissionPlanDraft {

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
}
