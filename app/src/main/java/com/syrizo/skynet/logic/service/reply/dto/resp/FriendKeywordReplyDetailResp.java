/*
 * Describes one friend keyword reply for a response: its id and rtype, the keyword, request text,
 * reply messages, the wechat accounts in its apply scope, and the updator.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FriendKeywordReplyDetailResp implements Serializable{

	private static final long serialVersionUID = 1L;

	private Long id;

	private Integer rtype;

	private AutoReplyWordDto keyWord;

	private String request;

	private List<AutoReplyMessageDto> replyMessage;

	/**
	 * 适用微信范围
	 */
	private List<WechatResp> applyScopeList;
	
	private OperatorResp updator;
	
	
}
