package com.syrizo.skynet.logic.dal.friend.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (NewFriendGroupConfig)实体类: 新好友自动打标签(拉群组)配置
 */
@Getter
@Setter
@Table(name = "new_friend_group_config")
public class NewFriendGroupConfig {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 商户ID
     */
    @Column(name = "BUSINESS_CUSTOMER_ID")
    private Long businessCustomerId;

    /**
     * 机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 加好友方式, see AddFriendType
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 群组(标签组)ID
     */
    @Column(name = "GROUP_ID")
    private Long groupId;

    /**
     * 渠道等级(子标签)ID
     */
    @Column(name = "FLOW_LEVEL_ID")
    private Long flowLevelId;

    /**
     * 生效开始时间
     */
    @Column(name = "START_TIME")
    private Date startTime;

    /**
     * 生效结束时间
     */
    @Column(name = "END_TIME")
    private Date endTime;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
