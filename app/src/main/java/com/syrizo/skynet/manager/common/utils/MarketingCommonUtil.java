/*
 * Builds encoded marketing plan ids and the activity links that embed them. The URL formats are
 * injected into static fields through instance setters, so getAllActivityLink depends on this bean
 * having been created first. Types 1 to 4 choose both the id prefix and the URL format.
 */
package com.syrizo.skynet.manager.common.utils;

import com.google.common.base.Preconditions;
import com.syrizo.common.utils.EncryptUtils;

import java.nio.charset.Charset;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 营销公用工具
 */
@Component
public final class MarketingCommonUtil {
	private static final Logger log = LoggerFactory.getLogger(MarketingCommonUtil.class);

	// 加密方案id前缀
	public static final String CHATROOM_DRAINAGE_PREFIX = "QYL";
	public static final String WECHAT_DRAINAGE_PREFIX = "WXYL";

	public static final String CHATROOM_FISSION_PREFIX = "QLB";
	public static final String WECHAT_FISSION_PREFIX = "WXLB";

	private static String guideUrlFormat;
	private static String drainageUrlFormat;
	private static String wecahtUrlFormat;

	@Value("${fission.url.format}")
	public void setGuideUrlFormat(String format) {
		MarketingCommonUtil.guideUrlFormat = format;
	}

	@Value("${drainage.url.format}")
	public void setDrainageUrlFormat(String format) {
		MarketingCommonUtil.drainageUrlFormat = format;
	}

	@Value("${wechat.url.format}")
	public void setWecahtUrlFormat(String format) {
		MarketingCommonUtil.wecahtUrlFormat = format;
	}

	public static final int chatroom_drainage_plan_1 = 1;
	public static final int wechat_drainage_plan_3 = 3;
	public static final int chatroom_fission_plan_2 = 2;
	public static final int wechat_fission_plan_4 = 4;


	/**
	 * 编码营销方案ID
	 *
	 * @param id
	 * @param type
	 * @return
	 */
	public static String encodeMarketingPlanId(Long id, Integer type) {
		if (id == null || type == null) {
			return "";
		}

		String prefix;
		switch (type) {
			case 1:
				prefix = CHATROOM_DRAINAGE_PREFIX;
				break;
			case 2:
				prefix = CHATROOM_FISSION_PREFIX;
				break;
			case 3:
				prefix = WECHAT_DRAINAGE_PREFIX;
				break;
			case 4:
				prefix = WECHAT_FISSION_PREFIX;
				break;
			default:
				throw new UnsupportedOperationException("营销方案类型未知");
		}

		// The prefix and id are joined before Base64 encoding in UTF-8, so type 2 with id 15
		// encodes the text QLB15.
		return EncryptUtils.base64Encode(prefix + id, Charset.forName("utf8"));
	}


	public static String getAllActivityLink(Long planId, Boolean hasGuidePage, String planCode, Integer marketingType) {
		log.info("生产活动链接，planId:{},hasGuidePage:{},planCode:{},marketingType{}", planId, hasGuidePage, planCode, marketingType);
		Preconditions.checkArgument(Objects.nonNull(marketingType), "marketingType不能为空");
		// An unknown type makes this call throw. A null planId, however, returns an empty string
		// before the type is checked, so with an unknown type the final throw below is reached
		// instead.
		String idStr = encodeMarketingPlanId(planId, marketingType);
		if (Objects.equals(marketingType, 1)) {
			// Type 1, and type 2 without a guide page, share the drainage format, filled with the
			// encoded id and the type number.
			return String.format(drainageUrlFormat, idStr, marketingType);
		}
		if (Objects.equals(marketingType, 3)) {
			return String.format(wecahtUrlFormat, idStr, marketingType, planCode);
		}
		if (Objects.equals(marketingType, 2)) {
			// For types 2 and 4 a guide page switches to the guide format with the id and plan
			// code. hasGuidePage is read only for these two types.
			if (hasGuidePage) {
				return String.format(guideUrlFormat, idStr, planCode);
			}
			return String.format(drainageUrlFormat, idStr, marketingType);
		}
	    if (Objects.equals(marketingType, 4)) {
			if (hasGuidePage) {
				return String.format(guideUrlFormat, idStr, planCode);
			}
			return String.format(wecahtUrlFormat, idStr, marketingType, planCode);
		}
		throw new UnsupportedOperationException("营销方案类型未知");
	}
}
