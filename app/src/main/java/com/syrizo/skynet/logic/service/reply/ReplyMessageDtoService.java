package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 广播回复消息dto服务类
 * </p>
 *
 */
public interface ReplyMessageDtoService {

    /**
     * 获取群显示名称
     *
     * @param nickName
     * @param displayName
     * @return
     */
    default String getChatRoomDisplayName(String nickName, String displayName) {
        // A nickName with any non-whitespace character always wins and is returned untrimmed and
        // uncut, even past 20 chars.
        if (StringUtils.isNotBlank(nickName)) {
            return nickName;
        }
        if (StringUtils.isNotBlank(displayName)) {
            // Only the fallback is capped, at the first 20 UTF-16 chars. For example, a 25-char
            // displayName returns chars 0 to 19, and a shorter one comes back whole.
            return StringUtils.substring(displayName, 0, 20);
        }
        // Null, empty or blank values for both inputs give an empty string, never null.
        return "";
    }


    /**
     * 将消息串转换为回复消息
     *
     * @param message
     * @return
     */
    ReplyMessageDto toReplyMessageDto(String message);

    /**
     * 转换为回复消息字符串
     *
     * @param autoReplyMessageDtoList
     * @return
     */
    String toReplyMessageStr(Collection<AutoReplyMessageDto> autoReplyMessageDtoList);

    /**
     * 转换为回复消息
     *
     * @param autoReplyMessageDtoList
     * @return
     */
    ReplyMessageDto toReplyMessageDto(Collection<AutoReplyMessageDto> autoReplyMessageDtoList);

    /**
     * 转换为回复dto列表
     *
     * @param item
     * @return
     */
    List<AutoReplyMessageDto> toAutoReplyMessageDtoList(LogicAutoReply item);

    /**
     * 转换为回复dto消息列表
     *
     * @param item
     * @return
     */
    List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(LogicAutoReply item);

    /**
     * 转换为回复dto消息列表
     *
     * @param messageStr
     * @return
     */
    List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(String messageStr);

    /**
     * 转换为回复dto消息列表
     *
     * @param replyMessageDto
     * @return
     */
    List<AutoReplyMessageDto> parseAutoReplyMessageDtoList(ReplyMessageDto replyMessageDto);

    /**
     * 填充回复消息列表
     *
     * @param autoReplyMessageDtoList
     * @return
     */
    List<AutoReplyMessageDto> fillAutoReplyMessageDtoList(List<AutoReplyMessageDto> autoReplyMessageDtoList);

}
