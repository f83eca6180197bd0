package com.syrizo.skynet.manager.dal.common.entity;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 行政区域（id按级别编码，见AreaServiceImpl.AreaLevel）
 */
@Data
@Table(name = "area")
public class Area {

    /**
     * 区域id，40位，各级祖先id按AreaLevel掩码取得
     */
    @Id
    @Column(name = "ID")
    private Long id;

    /**
     * 名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 简称
     */
    @Column(name = "BNAME")
    private String bname;

    /**
     * 级别，即AreaLevel的序号：0国家 1省 2市 3区县 4REGION 5高铁站等
     */
    @Column(name = "LEVEL")
    private Integer level;

    /**
     * 区域编码
     */
    @Column(name = "TID")
    private Long tid;
}
