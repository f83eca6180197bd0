/*
 * Carries one automatic reply, used both as a list row and as the detail view. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString. relationType holds the int code
 * of an AutoReplyRelationType constant, which AutoReplyRelationType.getType turns back into the
 * constant, giving null for a code it doesn't know. Targets are held both as group entries
 * (chatRooms) and as plain account ids (wechatIds), and the keyword as a single keyWord beside
 * keyWordList.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.IdAndNameExtendDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 自动回复列表项、详情
 */
@Data
public class ReplyListResp implements Serializable {

    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 回复ID
     */
    private Long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 提问
     */
    private String request;

    /**
     * 关联类型，见 AutoReplyRelationType
     */
    private Integer relationType;

    /**
     * 是否启用
     */
    private Integer enabled;

    /**
     * 是否为营销计划的回复
     */
    private Boolean plan;

    /**
     * 关键词
     */
    private AutoReplyWordDto keyWord;

    /**
     * 关键词列表
     */
    private List<AutoReplyWordDto> keyWordList;

    /**
     * 回复内容
     */
    private List<AutoReplyMessageDto> replyMessage;

    /**
     * 回复的群
     */
    private List<RoomToRobotDto> chatRooms;

    /**
     * 回复的微信
     */
    private List<String> wechatIds;

    /**
     * 最小时间间隔
     */
    private Integer timeIntervalMin;

    /**
     * 最大时间间隔
     */
    private Integer timeIntervalMax;

    /**
     * 人数间隔
     */
    private Integer memberInterval;

    /**
     * 创建人ID
     */
    private Long createBy;

    /**
     * 修改人ID
     */
    private Long updateBy;

    /**
     * 创建人
     */
    private IdAndNameExtendDto creator;

    /**
     * 修改人
     */
    private IdAndNameExtendDto updator;
}
