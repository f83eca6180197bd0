/*
 * Declares the push-side contract for sending messages, notices, client upgrades, video and
 * message transfers, and for querying the status of WeChat ids. Every method returns a
 * BaseResponse, and most of them leave it untyped, so the payload's type is not fixed here. Three
 * methods, batchPush2, pushUpgrade and batchTransferEveryMsg, wrap a List of BaseResponse so that
 * each inner result can be read apart from the outer one. The interface imposes no call order, and
 * two of its methods are marked @Deprecated.
 */
package com.syrizo.skynet.link.service;

import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.ClickLoadResourceRequestS;
import com.syrizo.skynet.link.service.dto.DeviceStatusInfo;
import com.syrizo.skynet.link.service.dto.GroupSendHelperRequestS;
import com.syrizo.skynet.link.service.dto.PublishNoticeRequestS;
import com.syrizo.skynet.link.service.dto.PushMessageRequestS;
import com.syrizo.skynet.link.service.dto.QuoteMsgRequestS;
import com.syrizo.skynet.link.service.dto.TransferEveryMessageRequestS;
import com.syrizo.skynet.link.service.dto.TransferMassMsgRequestS;
import com.syrizo.skynet.link.service.dto.TransferVideoRequestS;
import com.syrizo.skynet.link.service.dto.UpgradeClientRequestS;
import com.syrizo.skynet.link.service.dto.UpgradeRequestS;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;

import java.util.List;
import java.util.Set;

public interface PushService {

    /**
     * Takes a single PushMessageRequestS and returns one untyped result; batchPush2 accepts the
     * same request type but reports a list of results instead.
     */
    BaseResponse push(PushMessageRequestS request);

    /**
     * Takes the service identifier, token and payload as three raw strings rather than a request
     * DTO.
     */
    @Deprecated
    BaseResponse pushByToken(String serviceAz, String token, String data);

    /**
     * Uses the same PublishNoticeRequestS as WechatOpService.publishNotice, so a notice payload
     * built for one fits the other.
     */
    BaseResponse publishNoticeWithPushMsgCMD(PublishNoticeRequestS request);

    /**
     * The outer BaseResponse and every inner BaseResponse carry their own outcome, so a caller
     * that checks only the outer one can miss a failed inner result.
     */
    BaseResponse<List<BaseResponse>> batchPush2(PushMessageRequestS request);

    /**
     * Takes the same list of wechat ids as queryWechatsStatus but yields DeviceStatusInfo entries
     * instead of WechatStatusInfo.
     */
    @Deprecated
    BaseResponse<List<DeviceStatusInfo>> queryDevicesStatus(List<String> wechatIds);

    BaseResponse<List<WechatStatusInfo>> queryWechatsStatus(List<String> wechatIds);

    /**
     * Takes and returns a Set, so duplicate ids are folded before the call and the order of the
     * result is not part of the contract.
     */
    BaseResponse<Set<String>> queryOnlineWechats(Set<String> wechatIds);

    BaseResponse pushClientUpgrade(UpgradeClientRequestS request);

    /**
     * Returns a list of results, whereas pushClientUpgrade returns a single untyped BaseResponse.
     */
    BaseResponse<List<BaseResponse>> pushUpgrade(UpgradeRequestS request);

    BaseResponse quoteMsg(QuoteMsgRequestS request);

    BaseResponse groupSendHelper(GroupSendHelperRequestS request);

    BaseResponse transferVideo(TransferVideoRequestS request);

    /**
     * Returns one untyped result although it takes a batch request; batchTransferEveryMsg is the
     * variant that reports a list of results.
     */
    BaseResponse batchTransferMessage(TransferMassMsgRequestS request);

    /**
     * 批量转发消息
     *
     * @param request 推送请求
     */
    BaseResponse<List<BaseResponse>> batchTransferEveryMsg(TransferEveryMessageRequestS request);

    BaseResponse clickLoadResource(ClickLoadResourceRequestS request);

}
