/*
 * Holds filter criteria and paging for a contact-list query as a plain serializable bean with no
 * logic of its own, while Lombok generates its getters, setters, toString, equals and hashCode
 * from every field.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Since equals and hashCode cover every field, changing any criterion while the object is a hash
 * key or set element breaks lookups.
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class ContactListQueryParams implements Serializable {

    /**
     * A fixed id keeps the serialized form's version stable when fields are added or removed.
     */
    private static final long serialVersionUID = -5024243672451658555L;

    private String robotWechatId;

    private String wechatQuery;

    private String mobile;

    /**
     * 当前分组单选id
     */
    private Long groupId;

    /**
     * 查询时的分组id
     */
    private Long queryGroupId;

    /**
     *多选分组id
     */
    private Set<Long> groupIdSet;

    private Set<Long> managerUserIdSet;

    private Set<String> managerWechatIdSet;

    private Long businessCustomerId;

    /**
     * Primitive, so it defaults to false and cannot mean unset, unlike the Boolean and Integer
     * fields, which stay null until set.
     */
    private boolean blackWechatHideInSystem;

    private Integer isZombieFans;

    /**
     * wechat_label_id
     */
    private Long wechatLabelIdQuery;
    /**
     * 标签集合 wechat_label_id
     */
    private List<Long> wechatLabelIdQuerys;

    private Set<String> contactIds;

    private String chatRoomId;

    private Set<String> chatRoomMemberIds;

    private Boolean isRobotContact;

    private Set<String> robotContactIds;

    private PageDto pageDto;

    private List<String> friendWechatIds;

    private Date becomeFriendStartTime;

    private Date becomeFriendEndTime;

    private Date becomeZombieFansStartTime;

    private Date becomeZombieFansEndTime;

    private Set<Long> wechatTagIds;

    private Date lastChatStartTime;

    private Date lastChatEndTime;

    private Integer notInSameChatRoom;

    private Integer isInChatRoom;
}
