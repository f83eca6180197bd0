/*
 * Reads per-merchant settings through SettingMapper by the enum's key string, falls back to an
 * injected default map, and converts the strings into typed values. getSettingValue is the single
 * read path; when no row comes back it takes the default and writes it as a new row, so later
 * reads find it in the database. The remaining methods each call getSettingValue once or twice.
 * They then convert the result: "1" means true, integers are parsed with hard-coded or zero
 * fallbacks, and strategies map through MultipleKeywordStrategy.getType with REPLY_OPTION as the
 * fallback. The interval methods pick a random whole number between a configured minimum and
 * maximum.
 */
package com.syrizo.skynet.logic.service.common.impl;

import com.google.common.base.Objects;
import com.syrizo.skynet.manager.dal.setting.entity.Setting;
import com.syrizo.skynet.logic.dal.common.mapper.SettingMapper;
import com.syrizo.skynet.logic.service.common.SettingService;
import com.syrizo.skynet.logic.service.common.enums.MultipleKeywordStrategy;
import com.syrizo.skynet.logic.service.common.enums.SystemParamName;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class SettingServiceImpl implements SettingService {
    
    private static final Logger log = LoggerFactory.getLogger(SettingServiceImpl.class);

	@Autowired
	private SettingMapper settingMapper;
	
    /**
     * Bean named "defaultMap", keyed by SystemParamName.getKey(), holding each parameter's
     * fallback value as a string.
     */
    @Qualifier("defaultMap")
	@Autowired
	private Map<String, String> defaultMap;
	
	@Override
	public String getSettingValue(SystemParamName paramName, Long businessCustomerId) {
		String value = null;
		try {

			// A failed query is logged and answered with the default, which is not inserted. Only
			// a missing row leads to the insert below. That insert is outside the try, so its own
			// failure propagates.
			value = settingMapper.getParamValueByName(paramName.getKey(), businessCustomerId);
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Failed query setting with businessCustomerId={}, paramName={}", businessCustomerId, paramName, e);
			return defaultMap.get(paramName.getKey());
		}
		
		// A null from the mapper is treated as a missing row. If the default map also has no
		// entry, nothing is inserted and null is returned, which each caller below handles with
		// its own fallback.
		if (value == null) {
			value = defaultMap.get(paramName.getKey());
			
			if (value != null) {
				Setting record = new Setting();
				record.setBusinessCustomerId(businessCustomerId);
				record.setParamValue(value);
				record.setParamName(paramName.getKey());
				record.setDescription(paramName.getDesc());
				record.setModule("商户参数");
				record.setCreatedBy(-1L);
				record.setLastUpdatedBy(-1L);
				// 设置默认值
				settingMapper.insertSelective(record);
			}
		}
		
		return value;
	}
	
	@Override
	public Integer getFriendSendIntervalTime(Long businessCustomerId) {
		
		String minIntervalStr = getSettingValue(SystemParamName.minFriendWelcomeInterval, businessCustomerId);
		String maxIntervalStr = getSettingValue(SystemParamName.maxFriendWelcomeInterval, businessCustomerId);
		
		// The literal "3" and "10" apply only when both the database and the default map give
		// null. A non-numeric stored value makes parseInt throw, and this method does not catch
		// that.
		int minInterval = Integer.parseInt(minIntervalStr == null ? "3" : minIntervalStr);
		int maxInterval = Integer.parseInt(maxIntervalStr == null ? "10" : maxIntervalStr);
		
		// Math.random() is in [0,1) and intValue truncates, so with min 3 and max 10 the result is
		// 3 + r*7, a whole number from 3 to 9; the maximum itself is never returned.
		int interval = new Double(minInterval + Math.random() * (maxInterval - minInterval)).intValue();
	    return interval;
	}

	@Override
	public Integer getGroupSendIntervalTime(Long businessCustomerId) {
		String minIntervalStr = getSettingValue(SystemParamName.minChatRoomWelcomeInterval, businessCustomerId);
		String maxIntervalStr = getSettingValue(SystemParamName.maxChatRoomWelcomeInterval, businessCustomerId);
		 
		// Same scheme with group bounds: with 30 and 50 the result is 30 + r*20, truncated to
		// 30..49.
		int minInterval = Integer.parseInt(minIntervalStr == null ? "30" : minIntervalStr);
		int maxInterval = Integer.parseInt(maxIntervalStr == null ? "50" : maxIntervalStr);
		
		int interval = new Double(minInterval + Math.random() * (maxInterval - minInterval)).intValue();
		return interval;
	}

	@Override
	public Integer getMemberIntervalNum(Long businessCustomerId) {
		String memberIntervalStr = getSettingValue(SystemParamName.chatRoomWelcomeIntervalNum, businessCustomerId);
		// Falls back to 3 only when no value is found; a non-numeric value throws
		// NumberFormatException.
		int memberInterval = Integer.parseInt(memberIntervalStr == null ? "3" : memberIntervalStr);
		return memberInterval;
	}

	@Override
	public boolean isAtMember(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.autoReplyReplyCall, businessCustomerId);
		// Guava's Objects.equal is null-safe, so a missing setting reads as false, and so does any
		// value other than exactly "1", such as "true".
		return Objects.equal(value, "1");
	}

	@Override
	public boolean isReferText(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.autoReplyContainsQuestion, businessCustomerId);
		return Objects.equal(value, "1");
	}

	@Override
	public boolean isReferFriendText(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.friendAutoReplyContainsQuestion, businessCustomerId);
		return Objects.equal(value, "1");
	}

	@Override
	public boolean needAtRobot(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.autoReplyNeedCall, businessCustomerId);
		return Objects.equal(value, "1");
	}

    /*====================== 自动回复重复消息 ====================== Start*/
	@Override
	public MultipleKeywordStrategy getGroupMultipleKeywordStrategy(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.groupMultipleKeywordStrategy, businessCustomerId);
		MultipleKeywordStrategy strategy = null;
		try {
			// A null value makes parseInt throw NumberFormatException, which lands in the catch
			// below. An integer that getType does not recognise gives null and takes the branch
			// just after, so either way the result is REPLY_OPTION.
			strategy = MultipleKeywordStrategy.getType(Integer.parseInt(value));
			if (strategy == null) {
				strategy = MultipleKeywordStrategy.REPLY_OPTION;
				log.warn("Unsupported gruop multiple keyword strategy, value={}, businessCustomerId={}", value, businessCustomerId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.warn("Failed parsing gruop multiple keyword strategy, value={}, businessCustomerId={}", value, businessCustomerId);
			strategy = MultipleKeywordStrategy.REPLY_OPTION;
		}
		
		return strategy;
	}

	@Override
	public boolean getGroupReplyDeduplicateEnabled(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.groupReplyDeduplicateEnabled, businessCustomerId);
		return Objects.equal(value, "1");
	}

	@Override
	public Integer getGroupReplyDeduplicateTime(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.groupReplyDeduplicateTime, businessCustomerId);
		try {
			// A null or non-numeric value is caught and turns into 0 with a warning; for example
			// "abc" yields 0.
			return Integer.parseInt(value);
		} catch (Exception e) {
			log.warn("Failed parsing group reply deduplicate time, value={}, businessCustomerId={}", value, businessCustomerId);
			return 0;
		}
	}

	@Override
	public MultipleKeywordStrategy getFriendMultipleKeywordStrategy(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.friendMultipleKeywordStrategy, businessCustomerId);
		MultipleKeywordStrategy strategy = null;
		try {
			// Same resolution as the group strategy: unparsable or unknown values become
			// REPLY_OPTION, with a warning logged.
			strategy = MultipleKeywordStrategy.getType(Integer.parseInt(value));
			if (strategy == null) {
				strategy = MultipleKeywordStrategy.REPLY_OPTION;
				log.warn("Unsupported friend multiple keyword strategy, value={}, businessCustomerId={}", value, businessCustomerId);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.warn("Failed parsing friend multiple keyword strategy, value={}, businessCustomerId={}", value, businessCustomerId);
			strategy = MultipleKeywordStrategy.REPLY_OPTION;
		}
		
		return strategy;
	}

	@Override
	public boolean getFriendReplyDeduplicateEnabled(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.friendReplyDeduplicateEnabled, businessCustomerId);
		return Objects.equal(value, "1");
	}

	@Override
	public Integer getFriendReplyDeduplicateTime(Long businessCustomerId) {
		String value = getSettingValue(SystemParamName.friendReplyDeduplicateTime, businessCustomerId);
		try {
			// Mirrors the group version: null or non-numeric gives 0.
			return Integer.parseInt(value);
		} catch (Exception e) {
			log.warn("Failed parsing friend reply deduplicate time, value={}, businessCustomerId={}", value, businessCustomerId);
			return 0;
		}
	}
    /*====================== 自动回复重复消息 ====================== End*/

}
