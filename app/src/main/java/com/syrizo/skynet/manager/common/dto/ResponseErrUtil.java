/*
 * Turns a failed OpBaseResponse into a short user-facing remark by trying sources in a fixed order
 * and stopping at the first non-empty one. A WeChat error is tried first (caller map, a Chinese
 * errMsg, the WxError table), then a known AndroidErrorCode (caller map, its description), then a
 * ResponseCodeType (caller map, the response msg, a fixed WeChat-limit text, the type
 * description), then a generic fallback. A custom map hit is returned untouched; every other
 * result is cut to 50 characters. LogUnknownWxErr keeps a process-wide set so each WeChat error
 * without a known remark is logged only once.
 */
package com.syrizo.skynet.manager.common.dto;

import com.alibaba.dubbo.common.utils.ConcurrentHashSet;
import com.syrizo.skynet.link.service.common.OpBaseResponse;
import com.syrizo.skynet.link.service.common.ResponseCodeType;
import com.syrizo.skynet.manager.common.enums.AndroidErrorCode;
import com.syrizo.skynet.manager.common.enums.WxError;
import com.syrizo.skynet.manager.common.utils.JacksonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseErrUtil {

    /**
     * Matches one CJK ideograph in U+4E00 to U+9FA5, used to guess that errMsg is a readable
     * prompt rather than markup.
     */
    private static Pattern chinesePattern = Pattern.compile("[\\u4e00-\\u9fa5]");
    /**
     * The dot does not cross newlines, so the Content element must sit on one line with 2 to 50
     * characters inside it.
     */
    private static Pattern wxContentPattern = Pattern.compile("<Content>.{2,50}</Content>");
    /**
     * Captures only the text inside the CDATA wrapper; since the wrapper takes 12 of the 50
     * characters allowed above, text longer than 38 characters is never extracted.
     */
    private static Pattern wxContentMatchPattern = Pattern.compile("(?<=<Content><!\\[CDATA\\[).{2,50}(?=\\]\\]></Content>)");

    private static String wxContentPrefix = "微信提示: ";

    public static class LogUnknownWxErr {
        private static final Logger log = LoggerFactory.getLogger(LogUnknownWxErr.class);

        /**
         * Keys already logged, shared by all threads and callers.
         */
        public static ConcurrentHashSet<String> keys = new ConcurrentHashSet<String>();


        /**
         * Silently ignores a null response or one without wxErr; errCode 4, errType -34 and
         * message m give the key 4#-34#m.
         */
        public static void contains(OpBaseResponse opBaseResponse) {

            if (opBaseResponse == null || opBaseResponse.getWxErr() == null) {
                return;
            }
            int errCode = opBaseResponse.getWxErr().getErrCode();

            int errType = opBaseResponse.getWxErr().getErrType();

            String errMsg = opBaseResponse.getWxErr().getErrMsg();

            String key = StringUtils.join(new Object[]{errCode, errType, errMsg}, "#");

            boolean needLog = false;

            // Check and insert happen under one lock so two threads hitting the same new key log
            // it once, while the logging itself runs outside the lock.
            synchronized (keys) {

                // log each unknown error only the first time it is seen
                if (!keys.contains(key)) {
                    needLog = true;
                    keys.add(key);
                }

            }

            if (needLog) {
                logMsg(opBaseResponse);
            }


        }

        public static void logMsg(OpBaseResponse opBaseResponse) {
            log.info("{}", opBaseResponse);
        }


    }

    public static String getRemark(OpBaseResponse opBaseResponse) {

        // No custom maps, so only built-in sources are used.
        return getRemarkWithSpecial(opBaseResponse, null, null);
    }

    // 自定义 andriod code 和 wx err 码处理 备注参数设置
    public static String getRemarkWithSpecial(OpBaseResponse opBaseResponse,
                                              Map<Integer, String> codeRemarkMap,
                                              Map<String, String> wxErrRemarkMap) {
        // opBaseResponse must not be null, since getCode is called on it directly.
        String remark = "";
        // 成功不用设置remark
        if (opBaseResponse.getCode() == AndroidErrorCode.SUCCESS.getValue()) {
            return remark;
        }

        // True once a caller map contains the key; that value, even null or empty, is returned at
        // once without truncation.
        boolean customerContains = false;

        int code = opBaseResponse.getCode();

        // 微信错误处理
        if ((opBaseResponse.getWxErr() != null)) {

            int errCode = opBaseResponse.getWxErr().getErrCode();
            int errType = opBaseResponse.getWxErr().getErrType();

            // An all-zero errType and errCode is treated as no WeChat error and falls through to
            // the code-based steps.
            if (opBaseResponse.getWxErr() != null &&
                    (errCode != 0 || errType != 0) // 错误码非全0
                    ) {
                // 微信错误处理

                if (MapUtils.isNotEmpty(wxErrRemarkMap)) {
                    // Type comes first, so errType -34 with errCode 4 looks up the key -34##4.
                    String key = StringUtils.join(new Integer[] {errType, errCode}, "##"); // 组合Key
                    customerContains = wxErrRemarkMap.containsKey(key);
                    remark = wxErrRemarkMap.get(key);
                }

                if (customerContains) {
                    // 已经找到自定义码
                    return remark;
                }

                //没有自定义备注时，取err消息，我们用中文判断
                if ((StringUtils.isEmpty(remark)) && (StringUtils.isNotBlank(opBaseResponse.getWxErr().getErrMsg()) && !opBaseResponse.getWxErr().getErrMsg().contains("CDATA") && chinesePattern.matcher(opBaseResponse.getWxErr().getErrMsg()).find())){
                    //微信errMsg是字符串(不含CDATA)并且存在中文（认为大概率是是提示语）
                    remark = opBaseResponse.getWxErr().getErrMsg();
                }


                //remark  ErrType ErrCode 二者用作WxError Key查找
                if (StringUtils.isEmpty(remark)) {
                    remark = WxError.getReasonStr(errType, errCode);
                }

                // This fallback makes remark non-empty, so the Android and ResponseCodeType steps
                // below are skipped for unknown WeChat errors.
                if (StringUtils.isEmpty(remark)) {
                    remark = "微信处理异常";
                    LogUnknownWxErr.contains(opBaseResponse);
                }
            }
        }

        // 底层处理过程中错误
        if (StringUtils.isEmpty(remark)) {

            // Reached when there was no WeChat error or no remark resolved from it.
            AndroidErrorCode androidErrorCode = AndroidErrorCode.getByCode(code);

            if (androidErrorCode != null) {
                // The code map is consulted here only for codes AndroidErrorCode recognizes; other
                // codes get their chance at the next step.
                if (MapUtils.isNotEmpty(codeRemarkMap)) {
                    customerContains = codeRemarkMap.containsKey(code);
                    remark = codeRemarkMap.get(code);
                }
                if (customerContains) {
                    return remark;
                }
                if (StringUtils.isEmpty(remark)) {
                    remark = androidErrorCode.getDesc();
                }
            }
        }

        if (StringUtils.isEmpty(remark)) {

            if (MapUtils.isNotEmpty(codeRemarkMap)) {
                customerContains = codeRemarkMap.containsKey(code);
                remark = codeRemarkMap.get(code);
            }
            if (customerContains) {
                return remark;
            }

            // An unrecognized code skips this block and ends at the generic fallback below.
            ResponseCodeType responseCodeType = ResponseCodeType.getInstance(code);
            if(responseCodeType != null) {
                if(responseCodeType == ResponseCodeType.AndroidProcessError && StringUtils.isNotEmpty(opBaseResponse.getMsg())){
                    //有msg优先用msg
                    remark = opBaseResponse.getMsg();
                }

                // 特殊处理android微信 msg为null情况（android处理特殊逻辑拦截）
                if(responseCodeType == ResponseCodeType.AndroidProcessError && StringUtils.isEmpty(remark)){
                    // Used only when AndroidProcessError carries no msg.
                    remark = "被微信限制，请稍后再试";
                }

                if(StringUtils.isNotBlank(remark)){
                    // When the remark embeds a WeChat Content element, only its text is kept: a
                    // msg containing <Content><![CDATA[abc]]></Content> becomes the prefix
                    // followed by abc.
                    Matcher wxContentMatcher  = wxContentPattern.matcher(remark);
                    if(wxContentMatcher.find()) {
                        Matcher wxContentMatchMatcher = wxContentMatchPattern.matcher(remark);
                        if(wxContentMatchMatcher.find()){
                            remark =  wxContentPrefix + wxContentMatchMatcher.group();
                        }
                    }
                }

                if(StringUtils.isEmpty(remark)) {
                    remark = responseCodeType.getDesc();
                }
            }
        }

        if (!customerContains && StringUtils.isEmpty(remark)) {
            remark = "处理异常,原因未知";
        }

        if (StringUtils.isNotBlank(remark)) {
            // abbreviate keeps at most 50 characters, so a 60-character remark becomes its first
            // 47 characters plus three dots.
            remark = StringUtils.abbreviate(remark, 50);
        }

        return remark;
    }

    /**
     * Prints the remarks for three sample responses: a WeChat error with CDATA markup, a msg
     * embedding Content, and a msg without it.
     */
    public static void main(String[] args) {

        String json = "{\n" +
                "  \"code\" : 5,\n" +
                "  \"msg\" : \"接口调用异常\",\n" +
                "  \"cmd\" : 50,\n" +
                "  \"cmdStr\" : \"RoomInviteMember\",\n" +
                "  \"requestId\" : \"af491857-3d47-4a7a-b2f0-da7d20465d6b\",\n" +
                "  \"body\" : \"\",\n" +
                "  \"wxErr\" : {\n" +
                "    \"errCode\" : 4,\n" +
                "    \"errType\" : -34,\n" +
                "    \"errMsg\" : \"<e>\\n<ShowType>1</ShowType>\\n<Content><![CDATA[操作太频繁，请稍后再试。]]></Content>\\n<Url><![CDATA[]]></Url>\\n<DispSec>30</DispSec>\\n<Title><![CDATA[]]></Title>\\n<Action>4</Action>\\n<DelayConnSec>0</DelayConnSec>\\n<Countdown>0</Countdown>\\n<Ok><![CDATA[]]></Ok>\\n<Cancel><![CDATA[]]></Cancel>\\n</e>\\n\"\n" +
                "  }\n" +
                "}";

        convertRemark(json);


        String json2 = "{\n" +
                "  \"code\" : 102,\n" +
                "  \"msg\" : \"邀请群成员接口调用失败， 请重试: <e>\\n<ShowType>1</ShowType>\\n<Content><![CDATA[\\\"示例群友\\\"与你非互为朋友，无法邀请。]]></Content>\\n<Url><![CDATA[]]></Url>\\n<DispSec>30</DispSec>\\n<Title><![CDATA[]]></Title>\\n<Action>4</Action>\\n<DelayConnSec>0</DelayConnSec>\\n<Countdown>0</Countdown>\\n<Ok><![CDATA[]]></Ok>\\n<Cancel><![CDATA[]]></Cancel>\\n</e>\\n\",\n" +
                "  \"cmd\" : 50,\n" +
                "  \"requestId\" : \"b58fce9a-710a-4252-9feb-f1d5c2676729\",\n" +
                "  \"body\" : null\n" +
                "}";
        convertRemark(json2);

        String json3 = "{\n" +
                "  \"code\" : 102,\n" +
                "  \"msg\" : \"邀请群成员接口调用失败， 请重试: null\",\n" +
                "  \"cmd\" : 50,\n" +
                "  \"requestId\" : \"5afb3bc8-8d4e-47ba-927c-d243e9099bc6\",\n" +
                "  \"body\" : null\n" +
                "}";
        convertRemark(json3);

    }

    /**
     * Parse or read errors are only printed, so a bad sample does not stop the others.
     */
    private static void convertRemark(String json) {
        try {
            OpBaseResponse opBaseResponse = JacksonUtils.getInstance().readValue(json, OpBaseResponse.class);
            String remark = ResponseErrUtil.getRemark(opBaseResponse);
            System.out.println(remark);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
