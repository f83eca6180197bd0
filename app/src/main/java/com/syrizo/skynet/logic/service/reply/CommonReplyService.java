package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.LogicReplyWechatDto;
import com.syrizo.skynet.logic.service.reply.dto.RobotToRoomDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyEnabledReq;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import lombok.NonNull;

/**
 * <p>
 * 公共回复接口
 * </p>
 *
 */
public interface CommonReplyService {


    /**
     * 修改开关
     *
     * @param req
     */
    void updateEnabled(ReplyEnabledReq req);

    /**
     * 验证群id
     *
     * @param chatRoomList
     * @return
     */
    boolean validateChatRoomIds(Collection<RobotToRoomDto> chatRoomList);

    /**
     * 验证消息检索词
     *
     * @param fuzzyKeyword
     */
    void validateFuzzyKeyword(String fuzzyKeyword);

    /**
     * 获取群id
     *
     * @param chatRoomList
     * @return
     */
    Set<String> getChatRoomIds(Collection<RobotToRoomDto> chatRoomList);

    /**
     * 添加或修改回复与群聊关联关系
     *
     * @param robotToRoomDtoList 群聊列表
     * @param replyId            回复id
     * @param userId             用户id
     * @param wechatDtos list<{wxUserId,roomName}>
     */
    void addOrModReplyChatRoom(@NonNull Collection<RobotToRoomDto> robotToRoomDtoList, @NonNull Long replyId, @NonNull Long userId, List<LogicReplyWechatDto> wechatDtos);



    ReplyListRespDto list(JoinGroupReplyListReqDto req);

}
