/*
 * Matches a WeChat error, identified by its pair of error type and error code, to a readable
 * reason. A static block joins each constant's pair into a string key such as "4##-22" and stores
 * the constant under that key. getReasonStr builds the same key from its arguments and falls back
 * to UNKNOWN's reason when nothing matches. The pair is ordered, so (4, -34) and (-34, 4) are
 * separate keys, and both are present here.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public enum WxError {

	UNKNOWN(0,		0, ""),
    Frequently_Msg(4,  -2,  "微信提示：操作过于频繁，可稍后再试"),
    UserNotExist(4,  -4,  "搜索的用户不存在"),
    Frequently1(4,  -24,  "微信提示：发送消息过于频繁，请稍后再试"),
    Frequently2(4,  -34,  "微信提示：操作太频繁，请稍后再试。"),
    Frequently2_bak(-34,  4,  "微信提示：操作太频繁，请稍后再试。"),
    ZombieFans(4,  -44,  "微信提示：对方不是你的好友"),
    FileExceed(4,	 -3200,	"文件发送超过今天发送限制"),

	NotInChatroom(4,	-21,	"发送人已不在群里"),
	RejectByPeer(4,	-22,	"消息已发出,但被对方拒收"),
	NotFriend(4,	-302,	"非好友"),
    NetworkNotAvailable(3,	 -1,	"手机端网络不可用");


	private int errType;
	private int errCode;
	private String reason;

	WxError(int errType,int errCode, String reason){
		this.errType = errType;
		this.errCode = errCode;
		this.reason = reason;
	}

	public int getErrType() {
		return errType;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getReason() {
		return reason;
	}



	/**
	 * Private and written only by the static block below, which fills it once when the class
	 * loads.
	 */
	private final static Map<String, WxError> MAP = Maps.newHashMap();

	static {
		// toMap throws if two constants share the same type and code pair, which would stop the
		// class from loading.
		MAP.putAll(Arrays.stream(WxError.values())
				.collect(Collectors.toMap(a -> StringUtils.join(new Integer[]{a.getErrType(), a.getErrCode()},"##"), a->a)));
	}
	/**
	 * For example, getReasonStr(4, -302) builds "4##-302" and returns NotFriend's reason, while
	 * getReasonStr(4, -5) finds no entry and returns UNKNOWN's.
	 */
	public static String getReasonStr(int errType,int errCode) {
		String key = StringUtils.join(new Integer[]{errType, errCode},"##");
		return MAP.getOrDefault(key, UNKNOWN).getReason();
	}
}
