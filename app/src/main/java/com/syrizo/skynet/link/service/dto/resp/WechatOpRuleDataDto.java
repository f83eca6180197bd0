/*
 * Serializable per-account rule record holding remaining count, total quota and last operation
 * time, with Lombok generating the accessors.
 */
package com.syrizo.skynet.link.service.dto.resp;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

@Data
public class WechatOpRuleDataDto implements Serializable {

    private static final long serialVersionUID = 595974964141251114L;

    /**
     * 剩余数量
     */
    int leftCount;
    /**
     * 总额度
     */
    int total;
    /**
     * 上次操作时间
     */
    Date lastOpDate;
}
