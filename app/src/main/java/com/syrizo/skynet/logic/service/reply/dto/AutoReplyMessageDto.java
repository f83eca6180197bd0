/*
 * Flat form of one auto-reply message for editing and display, holding the fields of every message
 * kind side by side. These cover text, link (title, desc, url, thumbUrl), material, drainage or
 * fission IDs, group-join cards, personal cards, mini programs and official account items. Which
 * fields apply depends on type. seq orders the messages within a reply, and delay is a primitive
 * int, so an unset delay reads as 0 seconds.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.skynet.logic.service.reply.dto.resp.ChatroomRespDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 自动回复消息（编辑和展示用）
 */
@Data
public class AutoReplyMessageDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息类型，见 AutoReplyMessageType
     */
    private Integer type;

    /**
     * 顺序
     */
    private Integer seq;

    /**
     * 发送前的延迟（秒）
     */
    private int delay;

    /**
     * 文本内容
     */
    private String message;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String desc;

    /**
     * 链接
     */
    private String url;

    /**
     * 缩略图
     */
    private String thumbUrl;

    /**
     * 素材ID
     */
    private Long materialId;

    /**
     * 素材类型
     */
    private String mType;

    /**
     * 音视频素材时长
     */
    private Integer duration;

    /**
     * 流量漏斗ID
     */
    private Long drainageId;

    /**
     * 群裂变ID
     */
    private Long fissionId;

    /**
     * 加群卡片的群ID
     */
    private List<String> chatroomIds;

    /**
     * 加群卡片的机器人及其群
     */
    private List<RobotToRoomDto> list;

    /**
     * 加群卡片的群信息
     */
    private List<ChatroomRespDto> chatroomList;

    /**
     * 加群卡片的群人数上限
     */
    private Integer chatroomMaxMemberCount;

    /**
     * 个人名片
     */
    private List<BcardDto> cards;

    /**
     * 小程序ID
     */
    private Long miniProgramId;

    /**
     * 小程序appId
     */
    private String appId;

    /**
     * 小程序原始ID
     */
    private String username;

    /**
     * 小程序名称
     */
    private String nickname;

    /**
     * 小程序图标
     */
    private String iconUrl;

    /**
     * 小程序页面路径
     */
    private String pagepath;

    /**
     * 公众号图文ID
     */
    private Long officialNewsId;

    /**
     * 公众号裂变ID
     */
    private Long officialActiId;
}
