/*
 * Request to set a new positive total for one WeChat id and operation type on a day; validate()
 * rejects a blank id or a total of zero or less by throwing IllegalArgumentException.
 */
package com.syrizo.skynet.link.service.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.dto.OpType;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class ModifyWechatOpRuleReq implements Serializable {
    /** 序列化id */
    private static final long serialVersionUID = 3097965475378334295L;

    /** 微信id */
    String wechatId;

    /** 操作类型 */
    OpType opType;

    /** 日期 */
    Date day;

    /** 新的数值 */
    int newTotal;

    /** 校验参数，未指定日期时取当天 */
    public void validate() {
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId is null or empty");
        Preconditions.checkArgument(newTotal > 0, "newTotal 必须大于0");
        // A missing day is filled with the current time, mutating this request.
        if (day == null) {
            day = new Date();
        }
    }
}
