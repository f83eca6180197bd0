/*
 * Encodes marketing plan ids and builds activity links from URL formats set in configuration.
 * Spring creates this class as a component so its @Value setters can copy the injected formats
 * into static fields, which the static methods then read. Until that bean has been created, the
 * static formats are null. The type codes 1 to 4 select both the id prefix and the URL format.
 */
package com.syrizo.skynet.logic.service.marketing.utils;

import com.google.common.base.Preconditions;
import com.syrizo.common.utils.EncryptUtils;

import java.nio.charset.Charset;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public final class MarketingCommonUtil {

    private static final Logger log = LoggerFactory.getLogger(MarketingCommonUtil.class);

    /**
     * Each prefix is prepended to the numeric id before Base64 encoding, which keeps the plan type
     * inside the encoded id.
     */
    public static final String CHATROOM_DRAINAGE_PREFIX = "QYL";
    public static final String WECHAT_DRAINAGE_PREFIX = "WXYL";
    public static final String CHATROOM_FISSION_PREFIX = "QLB";
    public static final String WECHAT_FISSION_PREFIX = "WXLB";

    private static String guideUrlFormat;
    private static String drainageUrlFormat;
    private static String wecahtUrlFormat;


    /**
     * Type codes that match the switch cases in encodeMarketingPlanId.
     */
    public static final int chatroom_drainage_plan_1 = 1; //群引流 类型
    public static final int wechat_drainage_plan_3 = 3; //微信引流 类型
    public static final int chatroom_fission_plan_2 = 2; //群裂变 类型
    public static final int wechat_fission_plan_4 = 4;  //微信裂变 类型



    @Value("${fission.url.format}")
    public void setGuideUrlFormat(String guideUrlFormat) {
        MarketingCommonUtil.guideUrlFormat = guideUrlFormat;
    }

    @Value("${drainage.url.format}")
    public void setDrainageUrlFormat(String drainageUrlFormat) {
        MarketingCommonUtil.drainageUrlFormat = drainageUrlFormat;
    }

    @Value("${wechat.url.format}")
    public void setWecahtUrlFormat(String wecahtUrlFormat) {
        MarketingCommonUtil.wecahtUrlFormat = wecahtUrlFormat;
    }
    /**
     * 编码营销方案id
     */
    public static String encodeMarketingPlanId(Long id, Integer type) {
        // A null id or type yields an empty string instead of an exception.
        if (id == null || type == null) {
            return "";
        }
        String prefix;
        // For example, id 42 with type 2 encodes the text "QLB42" as UTF-8 Base64.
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

        return EncryptUtils.base64Encode(prefix + id, Charset.forName("utf8"));
    }


    public static String getAllActivityLink(Long planId, Boolean hasGuidePage, String planCode, Integer marketingType) {
        log.info("生产活动链接，planId:{},hasGuidePage:{},planCode:{},marketingType{}", planId, hasGuidePage, planCode, marketingType);
        // A null type is rejected here with IllegalArgumentException; a null planId is allowed and
        // produces an empty id in the link.
        Preconditions.checkArgument(Objects.nonNull(marketingType), "marketingType不能为空");
        String idStr = MarketingCommonUtil.encodeMarketingPlanId(planId, marketingType);
        if (Objects.equals(marketingType, chatroom_drainage_plan_1)) {
            // Argument order differs by format: drainage takes (id, type), wechat takes (id, type,
            // planCode) and guide takes (id, planCode).
            return String.format(drainageUrlFormat, idStr, marketingType);
        } else if (Objects.equals(marketingType, wechat_drainage_plan_3)) {
            return String.format(wecahtUrlFormat, idStr, marketingType, planCode);
        } else if (Objects.equals(marketingType, chatroom_fission_plan_2)) {
            // hasGuidePage is unboxed here, so it must be non-null for types 2 and 4.
            if (hasGuidePage) {
                return String.format(guideUrlFormat, idStr, planCode);
            } else {
                // Chat-room fission without a guide page reuses the drainage format.
                return String.format(drainageUrlFormat, idStr, marketingType);
            }
        } else if (Objects.equals(marketingType, wechat_fission_plan_4)) {
            if (hasGuidePage) {
                return String.format(guideUrlFormat, idStr, planCode);
            } else {
                // WeChat fission without a guide page reuses the wechat format.
                return String.format(wecahtUrlFormat, idStr, marketingType, planCode);
            }
        } else {
            // Reached for an unknown type only when planId is null, because otherwise
            // encodeMarketingPlanId has already thrown.
            throw new UnsupportedOperationException("营销方案类型未知");
        }
    }
}
