/*
 * Names account session events: login (1), logout (2) and being pushed offline (3). A static index
 * maps codes back to these constants.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum WechatLoginOutEnum {
	
	
	LOGIN(1,"登录"),
	LOGOUT(2,"登出"),
	REMOVE(3,"被挤掉");

	Integer value;
	String desc;
	
	/**
	 * Keyed by getValue's unboxed int, boxed again to Integer. Repeated codes make toMap throw
	 * during class loading.
	 */
	private static final Map<Integer, WechatLoginOutEnum> MAP =
            ImmutableMap.copyOf(Arrays.stream(WechatLoginOutEnum.values()).collect(Collectors.toMap(WechatLoginOutEnum::getValue, Function.identity())));

	
	WechatLoginOutEnum(Integer value, String desc){
		this.value = value;
		this.desc = desc;
	}
	
	/**
	 * getInstance(2) returns LOGOUT; unmatched codes return null.
	 */
	public static WechatLoginOutEnum getInstance(Integer value){
	    return MAP.get(value);
    }

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}
