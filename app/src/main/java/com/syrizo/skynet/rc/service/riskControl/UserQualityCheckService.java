/*
 * Declares writes that record a robot's quality signals, such as calls, messages, reply timeouts,
 * friend adds, deletions and blacklists, moment posts, pending friend requests and owned chat room
 * counts, plus one list query. The deletion and blacklist methods take a List of request dtos,
 * while the other record methods take a single dto.
 */
package com.syrizo.skynet.rc.service.riskControl;

import com.syrizo.skynet.rc.service.riskControl.dto.req.RobotOwnerChatRoomCountReq;
import com.syrizo.skynet.rc.service.riskControl.dto.req.UserQualityCheckListReqDto;
import com.syrizo.skynet.rc.service.riskControl.dto.req.UserQualityCheckReqDto;
import com.syrizo.skynet.rc.service.riskControl.dto.resp.UserQualityCheckRespDto;

import java.util.List;

public interface UserQualityCheckService {

    /**
     * 机器人被动拨打电话信息
     */
    void saveOrUpdatePhoneCallInfo(UserQualityCheckReqDto reqDto);


    /**
     * 机器人被动收发消息信息
     */
    void saveOrUpdateMsgInfo(UserQualityCheckReqDto reqDto);

    /**
     * 机器人超时未回复明细
     */
    void saveOrUpdateTimeoutReplyInfo(UserQualityCheckReqDto reqDto);


    /**
     * 机器人被动添加好友信息
     */
    void saveOrUpdateAddFriendInfo(UserQualityCheckReqDto reqDto);


    /**
     * 机器人被删除好友
     */
    void saveOrUpdateDelFriendInfo(List<UserQualityCheckReqDto> reqDto);


    /**
     * 机器人被好友拉黑
     */
    void saveOrUpdateBlackFriendInfo(List<UserQualityCheckReqDto> reqDto);

    /**
     * 朋友圈发送次数
     */
    void saveOrUpdateSendMomentCount(UserQualityCheckReqDto reqDto);

    /**
     * 机器人超时未处理好友申请
     */
    void saveOrUpdateApplyAddFriendInfo(UserQualityCheckReqDto reqDto);

    /**
     * 更新机器人群聊数
     */
    void saveOrUpdateOwnerChatRoomCount(RobotOwnerChatRoomCountReq req);

    /**
     * The only method here that returns data; it filters by a list request dto.
     */
    List<UserQualityCheckRespDto> list(UserQualityCheckListReqDto reqListDto);
}
