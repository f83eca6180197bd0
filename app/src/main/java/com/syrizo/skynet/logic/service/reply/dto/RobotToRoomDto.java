/*
 * Pairs a robot WeChat account's id, nickname and alias with its chat rooms. The rooms are held
 * both as bare ids and as full room response objects. Lombok generates the accessors.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import com.syrizo.skynet.logic.service.reply.dto.resp.ChatroomRespDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class RobotToRoomDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 微信号
     */
    private String wechatId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 别名
     */
    private String alias;

    /**
     * 群列表
     */
    private List<String> chatroomIds;

    /**
     * 群列表
     */
    private List<ChatroomRespDto> chatroomList;
}
