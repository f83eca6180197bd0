package com.syrizo.skynet.manager.dal.app.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 客户端上报的操作错误码
 */
@Data
@Table(name = "app_error_code")
public class AppErrorCode {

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
     * 机器人微信id
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 操作类型
     */
    @Column(name = "OPERATE_TYPE")
    private Integer operateType;

    /**
     * 操作类型描述
     */
    @Column(name = "OPERATE_TYPE_DESC")
    private String operateTypeDesc;

    /**
     * 错误码
     */
    @Column(name = "ERROR_CODE")
    private Integer errorCode;

    /**
     * 错误类型
     */
    @Column(name = "ERROR_TYPE")
    private Integer errorType;

    /**
     * 错误提示语
     */
    @Column(name = "ERROR_MSG")
    private String errorMsg;
}
