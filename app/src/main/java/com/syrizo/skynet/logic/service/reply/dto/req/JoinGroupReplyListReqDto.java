/*
 * Criteria for listing join-group replies. The constructor hands CHAT_ROOM and JOIN_GROUP_REPLY to
 * ReplyListReqDto, and the subclass adds filters by tagging-rule ids, message content, chat-room
 * id and chat-room name.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 入群回复列表查询条件入参
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class JoinGroupReplyListReqDto extends ReplyListReqDto {
    private static final long serialVersionUID = -1998973968979039419L;

    public JoinGroupReplyListReqDto() {
        super(AutoReplyRelationType.CHAT_ROOM, AutoReplyType.JOIN_GROUP_REPLY);
    }
    /**
     * 群主人群打标规则iD
     */
    private List<Long> groupIdList;
    /**
     * 消息内容
     */
    private String messageContent;
    /**
     * 群id
     */
    private String chatRoomId;
    /**
     * 群名
     */
    private String chatRoomName;
}
