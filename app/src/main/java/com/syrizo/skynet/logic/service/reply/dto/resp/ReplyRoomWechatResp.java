/*
 * Pairs a room id with a reply wechat id.
 */
package com.syrizo.skynet.logic.service.reply.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class ReplyRoomWechatResp implements Serializable {

	private String roomId;
	private String replyWechatId;
}
