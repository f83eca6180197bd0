package com.syrizo.skynet.logic.dal.reply.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 入群回复配置
 */
@Data
@Table(name = "logic_join_group_reply_config")
public class LogicJoinGroupReplyConfig {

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
     * 回复时间间隔最小值（秒）
     */
    @Column(name = "TIME_INTERVAL_MIN")
    private Integer timeIntervalMin;

    /**
     * 回复时间间隔最大值（秒）
     */
    @Column(name = "TIME_INTERVAL_MAX")
    private Integer timeIntervalMax;

    /**
     * 人数间隔
     */
    @Column(name = "MEMBER_INTERVAL")
    private Integer memberInterval;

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
