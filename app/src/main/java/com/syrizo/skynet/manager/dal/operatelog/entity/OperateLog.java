package com.syrizo.skynet.manager.dal.operatelog.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 用户操作日志
 */
@Data
@Table(name = "operate_log")
public class OperateLog {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 模块
     */
    @Column(name = "MODULE")
    private String module;

    /**
     * 页面
     */
    @Column(name = "PAGE")
    private String page;

    /**
     * 操作类型，见OperateLogTypeEnum
     */
    @Column(name = "TYPE")
    private Byte type;

    /**
     * 操作内容
     */
    @Column(name = "COMMENT")
    private String comment;

    /**
     * 操作人
     */
    @Column(name = "CREATE_BY")
    private Long createBy;

    /**
     * 操作时间
     */
    @Column(name = "CREATE_TIME")
    private Date createTime;
}
