/*
 * Request DTO for chat-room keyword auto replies, built on LogicReplyDto. It carries the target
 * rooms, a single keyWord rule and a keyWordList, all set through Lombok accessors after
 * construction.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 群关键词回复入参
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class AutoReplyReqDto extends LogicReplyDto {
    private static final long serialVersionUID = -4437175837660776620L;

    /**
     * This runs on every plain construction, including deserialization through the no-arg
     * constructor, so CHAT_ROOM and KEY_WORD_REPLY are set before any field is filled.
     */
    public AutoReplyReqDto() {
        super(AutoReplyRelationType.CHAT_ROOM, AutoReplyType.KEY_WORD_REPLY);
    }
    /**
     * 聊天群列表
     */
    private List<RobotToRoomDto> chatRooms;

    /**
     * 关键字
     */
    private AutoReplyWordDto keyWord;

    /**
     * 关键字列表
     */
    private List<AutoReplyWordDto> keyWordList;
}
