/*
 * Maps one row of wechat_chat_room: a group as seen by one bot. The same group ID in name can
 * therefore appear in several rows, one per bot wechatId. The row holds the group's names, owner,
 * member count and member list, a QR code, a logical-delete flag and timestamps. The static helper
 * tells group IDs apart from personal WeChat IDs by their suffix, so callers can route a message
 * to group or friend handling.
 */
package com.syrizo.skynet.logic.dal.wechat.entity;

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
 * (WechatChatRoom)实体类: 机器人所在的微信群, 每个机器人一行
 */
@Getter
@Setter
@Table(name = "wechat_chat_room")
public class WechatChatRoom {

    /**
     * The suffix that marks a group ID. isWechatChatRoom compares against it case-sensitively.
     */
    private static final String CHAT_ROOM_SUFFIX = "@chatroom";

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 机器人微信ID
     */
    @Column(name = "WECHAT_ID")
    private String wechatId;

    /**
     * 群ID(xxx@chatroom)
     */
    @Column(name = "NAME")
    private String name;

    /**
     * 群名称
     */
    @Column(name = "NICK_NAME")
    private String nickName;

    /**
     * 群显示名(无群名时由成员名拼成)
     */
    @Column(name = "DISPLAY_NAME")
    private String displayName;

    /**
     * 群主微信ID
     */
    @Column(name = "OWNER")
    private String owner;

    /**
     * 成员数
     */
    @Column(name = "MEMBER_COUNT")
    private Integer memberCount;

    /**
     * 成员微信ID列表
     */
    @Column(name = "MEMBER_LIST")
    private String memberList;

    /**
     * 群二维码
     */
    @Column(name = "QRCODE")
    private String qrcode;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;

    /**
     * 创建时间
     */
    @Column(name = "CREATE_TIME")
    private Date createTime;

    /**
     * 更新时间
     */
    @Column(name = "UPDATE_TIME")
    private Date updateTime;

    /**
     * 是否为群ID(以@chatroom结尾)
     */
    public static boolean isWechatChatRoom(String id) {
        // StringUtils.endsWith is null-safe, so a null ID returns false instead of throwing. For
        // example, "123@chatroom" gives true and "wxid_abc" gives false.
        return StringUtils.endsWith(id, CHAT_ROOM_SUFFIX);
    }
}
