/*
 * Holds one row of fission_plan_link: the group link display settings of a fission plan, tied to
 * that plan through fissionPlanId, with a delete flag and creator and updater audit fields.
 * FissionPlanLinkMapper reads and writes these rows by plan id.
 */
package com.syrizo.skynet.manager.dal.fission.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Table(name = "fission_plan_link")
public class FissionPlanLink {

    /**
     * id
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 裂变活动id
     */
    @Column(name = "FISSION_PLAN_ID")
    private Long fissionPlanId;

    /**
     * 群名称
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 群头像
     */
    @Column(name = "HEAD_IMAGE")
    private String headImage;

    /**
     * 群头像是否显示
     */
    @Column(name = "IS_DISPLAY_HEAD_IMAGE")
    private Integer isDisplayHeadImage;

    /**
     * 聊天室初始设置的人数
     */
    @Column(name = "CHAT_ROOM_PEOPLE_INITIAL_VALUE")
    private Integer chatRoomPeopleInitialValue;

    /**
     * 链接头像
     */
    @Column(name = "BOTTLE_IMAGE")
    private String bottleImage;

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
