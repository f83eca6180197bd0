package com.syrizo.skynet.manager.dal.wechat.entity;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang3.StringUtils;

import lombok.Getter;
import lombok.Setter;

/**
 * 微信群实体类(每个所在的机器人一条)
 */
@Getter
@Setter
@Table(name = "wechat_chat_room")
public class WechatChatRoom {

    private static final String CHAT_ROOM_SUFFIX = "@chatroom";

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 所在机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 群ID
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 群名称
     */
    @Column(name = "NICK_NAME")
    private String nickName;

    /**
     * 群主微信ID
     */
    @Column(name = "OWNER")
    private String owner;

    /**
     * 群成员数
     */
    @Column(name = "MEMBER_COUNT")
    private Integer memberCount;

    @Column(name = "IS_DELETED")
    private Boolean isDeleted;

    @Column(name = "CREATE_TIME")
    private Date createTime;

    @Column(name = "UPDATE_TIME")
    private Date updateTime;

    /**
     * 是否为群ID(以@chatroom结尾)
     */
    public static boolean isWechatChatRoom(String id) {
        return StringUtils.endsWith(id, CHAT_ROOM_SUFFIX);
    }
}
