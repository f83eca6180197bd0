package com.syrizo.skynet.logic.service.wechat;

import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendDetailReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendEditReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendListReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendToggleReq;
import com.syrizo.skynet.logic.service.wechat.dto.resp.AutoRemarkFriendDetailRespDto;
import com.syrizo.skynet.logic.service.wechat.dto.resp.AutoRemarkFriendListResp;

/**
 * Auto-remark rules for friends. addOrMod creates or updates a rule and returns its id. detail is
 * looked up by wechatId alone. toggle turns a rule on or off and reports the result.
 */
public interface WechatAutoRemarkFriendService {

    /**
     * 新增修改自动标记
     * @param req 新增修改入参
     * @return 规则id
     */
    Long addOrMod(AutoRemarkFriendEditReq req);

    /**
     * 自动标记-查询规则列表
     * @param req 查询入参
     * @return 自动标记规则列表
     */
    AutoRemarkFriendListResp list(AutoRemarkFriendListReq req);

    /**
     * 自动标记-获取规则信息
     * @param req 详情查询入参
     * @return 规则详情
     */
    AutoRemarkFriendDetailRespDto detail(AutoRemarkFriendDetailReq req);

    /**
     * 自动标记-启停规则
     * @param req 启停入参
     * @return 操作结果
     */
    Boolean toggle(AutoRemarkFriendToggleReq req);
}
