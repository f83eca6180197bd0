/*
 * Sends a room invitation through WechatOpService and logs the outcome. The request carries the
 * inviting account, the member ids and the target room, with forceCard and control both fixed to
 * true. A response code of 0 is logged as success and any other code as a failure; nothing is
 * returned or thrown, so callers cannot tell whether the invitation went through.
 */
package com.syrizo.skynet.logic.service.client.impl;

import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.link.service.WechatOpService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.InviteToRoomRequestS;
import com.syrizo.skynet.logic.service.client.WechatService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WechatServiceImpl implements WechatService {
	private static final Logger log = LoggerFactory.getLogger(WechatServiceImpl.class);

	@Autowired
	private WechatOpService wechatOpService;

	@Override
	public void inviteToRoom(String wechatId, List<String> memberIds, String chatroomId) {
		log.info("wechat={} invite members={} to chatroom={}", wechatId, memberIds, chatroomId);

		InviteToRoomRequestS req = new InviteToRoomRequestS();
		req.setWId(wechatId);
		req.setTargetIds(memberIds);
		req.setTargetRoomId(chatroomId);
		// Every invitation here sets forceCard and control to true, while message pushes in
		// PushMsgServiceImpl set control to false.
		req.setForceCard(true);
		req.setControl(true);
		BaseResponse<?> resp = wechatOpService.inviteToRoom(req);
		if (resp.getCode() != 0) {
			log.warn("邀请入群失败, req={}, resp={}", JacksonUtil.obj2Str(req), JacksonUtil.obj2Str(resp));
		} else {
			log.info("邀请入群成功, req={}, resp={}", JacksonUtil.obj2Str(req), JacksonUtil.obj2Str(resp));
		}
	}
}
