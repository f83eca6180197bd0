/*
 * Copies an error report for a robot account, field by field, into a new AppErrorCode entity and
 * replaces every missing value with a default. Blank strings become empty strings and null
 * integers become zero, so none of the seven mapped fields is left null.
 */
package com.syrizo.skynet.manager.common.dto.app;

import com.syrizo.skynet.manager.dal.app.entity.AppErrorCode;

import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

@Data
public class ReportErrorCodeDto {

    /**
     * Optional; a blank value is stored as an empty string.
     */
    private String requestId;
    /**
     * 机器人微信id
     */
    private String wxid;
    /**
     * 操作类型
     */
    private Integer type;
    /**
     * 操作类型描述
     */
    private String typeDesc;
    /**
     * 错误码
     */
    private Integer errCode;
    /**
     * 错误类型
     */
    private Integer errType;
    /**
     *  错误提示语
     */
    private String errMsg;

    /**
     * 转化
     */
    public AppErrorCode convert2AppErrorCode() {
        AppErrorCode appErrorCode = new AppErrorCode();
        appErrorCode.setRequestId(requestId);
        // Each field is first set from the dto and then overwritten if it is missing, so a
        // requestId of "  " ends up as "".
        if(StringUtils.isBlank(requestId)) {
            appErrorCode.setRequestId("");
        }
        appErrorCode.setWechatId(wxid);
        if(StringUtils.isBlank(wxid)) {
            appErrorCode.setWechatId("");
        }
        appErrorCode.setOperateType(type);
        // A null integer maps to 0, so a report without a type cannot be told apart from type 0.
        if(Objects.isNull(type)) {
            appErrorCode.setOperateType(NumberUtils.INTEGER_ZERO);
        }
        appErrorCode.setOperateTypeDesc(typeDesc);
        if(StringUtils.isBlank(typeDesc)) {
            appErrorCode.setOperateTypeDesc("");
        }
        appErrorCode.setErrorCode(errCode);
        if(Objects.isNull(errCode)) {
            appErrorCode.setErrorCode(NumberUtils.INTEGER_ZERO);
        }
        appErrorCode.setErrorType(errType);
        if(Objects.isNull(errType)) {
            appErrorCode.setErrorType(NumberUtils.INTEGER_ZERO);
        }
        appErrorCode.setErrorMsg(errMsg);
        if(StringUtils.isBlank(errMsg)) {
            appErrorCode.setErrorMsg("");
        }
        return appErrorCode;
    }
}
