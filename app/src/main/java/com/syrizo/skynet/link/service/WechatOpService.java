/*
 * Declares the contract for operating WeChat accounts: group and friend management, batch text,
 * image, video and voice sends, profile and moments updates, operation-rule settings, cancelling
 * delayed tasks and reading node and online-time data. Every method returns a BaseResponse, and
 * only queryRuleData, queryRuleLimitData, queryWechatOpRuleData, queryNodeInfos,
 * queryAllNodeInfos, queryWechatOnlineTime and checkWechatInLock give it a type argument. Most
 * methods take a single request DTO, while a few take raw ids, a raw Collection or no arguments at
 * all. cancelTask and cancelTaskWechatId share the delayTaskId and LinkOpType parameters, and the
 * second narrows the cancellation to one wechatId. Nothing in the interface fixes an order of
 * calls.
 */
package com.syrizo.skynet.link.service;

import com.syrizo.skynet.link.service.common.BaseRequest;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.common.LinkOpType;
import com.syrizo.skynet.link.service.dto.AcceptFriendRequestS;
import com.syrizo.skynet.link.service.dto.AddFriendFromGroupRequestS;
import com.syrizo.skynet.link.service.dto.AddFriendRequestS;
import com.syrizo.skynet.link.service.dto.AddGroupRequestS;
import com.syrizo.skynet.link.service.dto.AggregateAddGroupRequestS;
import com.syrizo.skynet.link.service.dto.ApproveJoinGroupRequestS;
import com.syrizo.skynet.link.service.dto.AutoAcceptInviateCardRequestS;
import com.syrizo.skynet.link.service.dto.BatchPushImageRequestS;
import com.syrizo.skynet.link.service.dto.BatchPushTextRequestS;
import com.syrizo.skynet.link.service.dto.BatchPushVideoReqeustS;
import com.syrizo.skynet.link.service.dto.BatchPushVoiceRequestS;
import com.syrizo.skynet.link.service.dto.CancelRequestIdsRequestS;
import com.syrizo.skynet.link.service.dto.CheckInLockRequestS;
import com.syrizo.skynet.link.service.dto.ClearBubbleRequestS;
import com.syrizo.skynet.link.service.dto.CommonRequestS;
import com.syrizo.skynet.link.service.dto.ContactAdd2WeworkRequestS;
import com.syrizo.skynet.link.service.dto.DeleteContactRequestS;
import com.syrizo.skynet.link.service.dto.EnableChatRoomAuditRequestS;
import com.syrizo.skynet.link.service.dto.EnableStrangerViewOpRequestS;
import com.syrizo.skynet.link.service.dto.ExitGroupRequestS;
import com.syrizo.skynet.link.service.dto.FinderScanLoginRequestS;
import com.syrizo.skynet.link.service.dto.InviteToRoomRequestS;
import com.syrizo.skynet.link.service.dto.JoinGroupRequestS;
import com.syrizo.skynet.link.service.dto.KickAndWarnRequestS;
import com.syrizo.skynet.link.service.dto.KickRequestS;
import com.syrizo.skynet.link.service.dto.MaintenanceRequestS;
import com.syrizo.skynet.link.service.dto.ModifyGroupNameRequestS;
import com.syrizo.skynet.link.service.dto.NodeInfo;
import com.syrizo.skynet.link.service.dto.NotDisturbForContactRequestS;
import com.syrizo.skynet.link.service.dto.NotDisturbRequestS;
import com.syrizo.skynet.link.service.dto.NoteWechatRequestS;
import com.syrizo.skynet.link.service.dto.OpSnsRequestS;
import com.syrizo.skynet.link.service.dto.PhoneCallRequestS;
import com.syrizo.skynet.link.service.dto.PublishFriCirLinkReqS;
import com.syrizo.skynet.link.service.dto.PublishFriendCircleRequestS;
import com.syrizo.skynet.link.service.dto.PublishNoticeRequestS;
import com.syrizo.skynet.link.service.dto.PullDataRequestS;
import com.syrizo.skynet.link.service.dto.PullRefreshRequestS;
import com.syrizo.skynet.link.service.dto.PullSyncDataRequestS;
import com.syrizo.skynet.link.service.dto.PushBlacklistRequestS;
import com.syrizo.skynet.link.service.dto.QueryRuleData;
import com.syrizo.skynet.link.service.dto.QueryRuleRequest;
import com.syrizo.skynet.link.service.dto.RcPlanUpdateRequestS;
import com.syrizo.skynet.link.service.dto.RevokeMessageRequestS;
import com.syrizo.skynet.link.service.dto.RoomDisbandRequestS;
import com.syrizo.skynet.link.service.dto.ScanLoginRequestS;
import com.syrizo.skynet.link.service.dto.SearchContactRequestS;
import com.syrizo.skynet.link.service.dto.SetAdminRequestS;
import com.syrizo.skynet.link.service.dto.SnsPullResourceRequestS;
import com.syrizo.skynet.link.service.dto.SyncTagContactsRequestS;
import com.syrizo.skynet.link.service.dto.SyncTagRequestS;
import com.syrizo.skynet.link.service.dto.TopConversationRequestS;
import com.syrizo.skynet.link.service.dto.TransferGroupRequestS;
import com.syrizo.skynet.link.service.dto.UpdateNickImageRequestS;
import com.syrizo.skynet.link.service.dto.UpdateNickNameRequestS;
import com.syrizo.skynet.link.service.dto.UpdateOpRangRequestS;
import com.syrizo.skynet.link.service.dto.UpdateRoomNickNameRequestS;
import com.syrizo.skynet.link.service.dto.UpdateSignatureRequestS;
import com.syrizo.skynet.link.service.dto.UpdateSnsCoverRequestS;
import com.syrizo.skynet.link.service.dto.UploadLogRequestS;
import com.syrizo.skynet.link.service.dto.UploadQRCodeRequestS;
import com.syrizo.skynet.link.service.dto.WechatOnlineTime;
import com.syrizo.skynet.link.service.dto.req.ModifyWechatOpRuleReq;
import com.syrizo.skynet.link.service.dto.req.WechatRuleDataReq;
import com.syrizo.skynet.link.service.dto.resp.WechatOpRuleData;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 微信对外接口
 */
public interface WechatOpService {

    /**
     * 踢人
     * @param request 请求
     */
    BaseResponse kickUser(KickRequestS request);

    /**
     * addGroup, joinGroup and exitGroup each take their own request type, so the fields one of
     * them needs cannot be passed to another by mistake.
     */
    BaseResponse addGroup(AddGroupRequestS request);

    BaseResponse joinGroup(JoinGroupRequestS request);

    BaseResponse exitGroup(ExitGroupRequestS request);

    BaseResponse modifyGroupName(ModifyGroupNameRequestS request);

    BaseResponse publishFriendCircle(PublishFriendCircleRequestS request);

    BaseResponse addFriend(AddFriendRequestS request);

    /**
     * 发布公告
     */
    BaseResponse publishNotice(PublishNoticeRequestS request);

    BaseResponse updateRoomNickName(UpdateRoomNickNameRequestS request);

    BaseResponse inviteToRoom(InviteToRoomRequestS request);

    /**
     * Takes the same AcceptFriendRequestS as acceptFriend, so the two differ only in their
     * implementation and not in their input.
     */
    BaseResponse innerAcceptFriend(AcceptFriendRequestS request);

    BaseResponse acceptFriend(AcceptFriendRequestS request);

    BaseResponse uploadLog(UploadLogRequestS request);

    BaseResponse transferGroup(TransferGroupRequestS request);

    BaseResponse notDisturb(NotDisturbRequestS request);

    BaseResponse deleteContact(DeleteContactRequestS request);

    /**
     * 批量发送文本消息
     * @param request 任务请求
     */
    BaseResponse batchPushTextMessage(BatchPushTextRequestS request);

    /**
     * 批量发送图片消息
     * @param request 任务请求
     */
    BaseResponse batchPushImageMessage(BatchPushImageRequestS request);

    /**
     * 批量发送视频消息
     * @param request 任务请求
     */
    BaseResponse batchPushVideoMessage(BatchPushVideoReqeustS request);

    /**
     * 批量发送音频消息
     * @param request 任务请求
     */
    BaseResponse batchPushVoiceMessage(BatchPushVoiceRequestS request);

    /**
     * 清理气泡
     * @param request 清理气泡请求
     */
    BaseResponse clearBubble(ClearBubbleRequestS request);

    /**
     * 批准入群申请
     */
    BaseResponse approveJoinGroup(ApproveJoinGroupRequestS request);

    /**
     * 开启群验证
     * @param request 请求
     */
    BaseResponse enableChatRoomAudit(EnableChatRoomAuditRequestS request);

    /**
     * 更新备注信息
     * @param request 请求
     */
    BaseResponse noteWechat(NoteWechatRequestS request);

    /**
     * 发链接朋友圈
     * @param request 请求
     */
    BaseResponse publishFriCriLink(PublishFriCirLinkReqS request);

    /**
     * 通用操作
     */
    BaseResponse pushCommonRequest(CommonRequestS request);

    /**
     * syncTag takes a SyncTagRequestS, while syncTagContacts further down takes its own
     * SyncTagContactsRequestS.
     */
    BaseResponse syncTag(SyncTagRequestS request);

    /**
     * 更换头像
     */
    BaseResponse updateNickImage(UpdateNickImageRequestS request);

    /**
     * 更换昵称
     */
    BaseResponse updateNickName(UpdateNickNameRequestS request);

    BaseResponse updateSignature(UpdateSignatureRequestS request);

    /**
     * queryRuleData and queryRuleLimitData share both the QueryRuleRequest input and the
     * BaseResponse<QueryRuleData> output, so a caller can switch between them without changing any
     * types.
     */
    BaseResponse<QueryRuleData> queryRuleData(QueryRuleRequest request);

    BaseResponse<QueryRuleData> queryRuleLimitData(QueryRuleRequest request);

    /**
     * 查询规则数据
     */
    BaseResponse<WechatOpRuleData> queryWechatOpRuleData(WechatRuleDataReq request);

    /**
     * 修改规则数据
     */
    BaseResponse modifyWechatOpRuleData(ModifyWechatOpRuleReq request);

    /**
     * 更新操作规则配置
     */
    BaseResponse updateOpRuleConfig(Collection ratChartRules);

    /**
     * Takes no arguments and returns an untyped result, like its neighbour
     * queryOpRuleConfigInMomory; the two have the same signature and differ only in name.
     */
    BaseResponse queryOpRuleConfig();

    BaseResponse queryOpRuleConfigInMomory();

    /**
     * 取消任务
     *
     * @param wechatIds 微信id列表
     */
    BaseResponse cancelOperation(List<String> wechatIds);


    /**
     * 按微信id取消某类延时任务
     *
     * @param delayTaskId 延时任务id
     * @param opType      操作类型
     * @param wechatId    微信id
     */
    BaseResponse cancelTaskWechatId(Long delayTaskId, LinkOpType opType, String wechatId);

    /**
     * 取消某类延时任务
     *
     * @param delayTaskId 延时任务id
     * @param opType      延时任务类型
     */
    BaseResponse cancelTask(Long delayTaskId, LinkOpType opType);

    /**
     * queryNodeInfos and queryAllNodeInfos both take no arguments and return a list of NodeInfo.
     */
    BaseResponse<List<NodeInfo>> queryNodeInfos();

    BaseResponse<List<NodeInfo>> queryAllNodeInfos();

    /**
     * 下线某个微信
     */
    BaseResponse downSession(String wechatId);

    /**
     * Takes the common BaseRequest rather than its own DTO, so only the fields of that base type
     * reach the call.
     */
    BaseResponse kickOffline(BaseRequest request);

    /**
     * Takes its own AddFriendFromGroupRequestS, separate from the AddFriendRequestS used by
     * addFriend.
     */
    BaseResponse addFriendFromGroup(AddFriendFromGroupRequestS request);

    BaseResponse revokeMessage(RevokeMessageRequestS request);

    /**
     * Takes its own NotDisturbForContactRequestS, separate from the NotDisturbRequestS used by
     * notDisturb.
     */
    BaseResponse notDisturbForContact(NotDisturbForContactRequestS request);

    BaseResponse topConversation(TopConversationRequestS request);
    
    /**
     * opSns, updateOpRang, enableStrangerViewOp and updateSnsCover each take their own request
     * type.
     */
    BaseResponse opSns(OpSnsRequestS request);

    BaseResponse updateOpRang(UpdateOpRangRequestS request);

    BaseResponse enableStrangerViewOp(EnableStrangerViewOpRequestS request);

    BaseResponse updateSnsCover(UpdateSnsCoverRequestS request);

    /**
     * Takes a list of wechat ids plus an endDate and returns a list of WechatOnlineTime.
     */
    BaseResponse<List<WechatOnlineTime>> queryWechatOnlineTime(List<String> wechatIds, Date endDate);

    BaseResponse pullRefreshForSns(PullRefreshRequestS request);

    BaseResponse uploadQRCode(UploadQRCodeRequestS request);

    BaseResponse pushRcPlanWhenUpdate(RcPlanUpdateRequestS request);

    /**
     * Takes its own KickAndWarnRequestS, separate from the KickRequestS used by kickUser.
     */
    BaseResponse kickAndWarn(KickAndWarnRequestS request);

    /**
     * Takes its own PullDataRequestS, distinct from the PullSyncDataRequestS used by pullSyncData.
     */
    BaseResponse pullData(PullDataRequestS request);

    /**
     * Takes its own AggregateAddGroupRequestS instead of the AddGroupRequestS used by addGroup.
     */
    BaseResponse aggregateAddGroup(AggregateAddGroupRequestS request);

    /**
     * One of the few methods with a typed result: it returns a list of strings built from the
     * CheckInLockRequestS.
     */
    BaseResponse<List<String>> checkWechatInLock(CheckInLockRequestS request);

    BaseResponse pushBlacklist(PushBlacklistRequestS request);

    /**
     * 群里设置管理员
     */
    BaseResponse setChatroomAdmin(SetAdminRequestS request);

    /**
     * 取消clientRequestId
     */
    BaseResponse cancelClientRequestIds(CancelRequestIdsRequestS request);

    BaseResponse contactAddToWework(ContactAdd2WeworkRequestS request);

    /**
     * scanLogin and finderScanLogin each take their own request type, ScanLoginRequestS and
     * FinderScanLoginRequestS.
     */
    BaseResponse scanLogin(ScanLoginRequestS request);

    BaseResponse finderScanLogin(FinderScanLoginRequestS request);

    BaseResponse syncTagContacts(SyncTagContactsRequestS request);

    /**
     * 搜索联系人
     */
    BaseResponse searchContact(SearchContactRequestS request);
    
    /**
     * 自动接受群邀请操作
     */
    BaseResponse autoAcceptInviateCard(AutoAcceptInviateCardRequestS request);

    /**
     *维护
     * @param request 请求
     */
    BaseResponse maintenance(MaintenanceRequestS request);

    /**
     * 拉取同步数据
     */
    BaseResponse pullSyncData(PullSyncDataRequestS request);

    BaseResponse phoneCall(PhoneCallRequestS request);

    /**
     * Takes a RoomDisbandRequestS, separate from the ExitGroupRequestS used by exitGroup.
     */
    BaseResponse roomDisband(RoomDisbandRequestS request);

    BaseResponse snsPullResource(SnsPullResourceRequestS request);
}
