package com.syrizo.skynet.manager.dal.tool.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * link操作日志
 */
@Data
@Table(name = "link_op_log")
public class LinkOpLog {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 请求id
     */
    @Column(name = "REQUEST_ID")
    private String requestId;

    /**
     * 微信id
     */
    @Column(name = "WID")
    private String wid;

    /**
     * 操作类型
     */
    @Column(name = "OP_TYPE")
    private Integer opType;

    /**
     * 操作时间
     */
    @Column(name = "OP_DATE")
    private Date opDate;

    /**
     * 状态，3-成功
     */
    @Column(name = "STATUS")
    private Integer status;

    /**
     * 请求内容
     */
    @Column(name = "CONTENT")
    private String content;

    /**
     * 返回结果
     */
    @Column(name = "RESULT")
    private String result;
}
