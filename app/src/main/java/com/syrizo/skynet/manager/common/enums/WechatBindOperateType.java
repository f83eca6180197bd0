/*
 * Names three bind operations on a WeChat account: bind (1), unbind (2) and change binding (3). A
 * static index maps stored codes back to these constants.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * description:微信号绑定操作类型
 *
 */
public enum WechatBindOperateType {
	
	/**
	 * 绑定
	 */
	BINDING(1,"绑定"),
	/**
	 * 解绑
	 */
	UNBIND(2,"解绑"),
    /**
     * 换绑
     */
	CHANGE_BIND(3,"换绑");

	/**
	 * Stored as an Integer, but getValue unboxes it and exposes it as an int.
	 */
	Integer value;
	String desc;

    /**
     * Keys come from getValue's int, boxed back to Integer. toMap fails on a repeated code.
     */
    private static final Map<Integer, WechatBindOperateType> MAP =
            ImmutableMap.copyOf(Arrays.stream(WechatBindOperateType.values()).collect(Collectors.toMap(WechatBindOperateType::getValue, Function.identity())));

	WechatBindOperateType(Integer value, String desc){
		this.value = value;
		this.desc = desc;
	}
	
	/**
	 * getBindOperateType(3) returns CHANGE_BIND, and any other unmatched code returns null.
	 */
	public static WechatBindOperateType getBindOperateType(Integer value){
	    return MAP.get(value);
    }

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
