/*
 * Serializable pairing of one host WeChat id with the list of WeChat ids to notify; Lombok @Data
 * supplies accessors.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 风控通知人
 * </p>
 *
 */
@Data
public class RcWaiterDto implements Serializable {
    /**
     * Fixed version, so serialized copies keep matching this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 微信id
     */
    private String hostWechatId;

    /**
     * 通知人列表
     */
    private List<String> wechatIds;
}
