/*
 * Serializable response pairing the affected accounts with the id of a group send task.
 */
package com.syrizo.skynet.manager.wechat.dto;

import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AddOrModGroupSendResp implements Serializable {

    private static final long serialVersionUID = -4611701657210790072L;
    /**
     * Starts as an empty mutable list, so a new instance returns an empty list rather than null
     * until the setter replaces it.
     */
    List<WechatDto> list = Lists.newArrayList();
    Long groupSendTaskId;
}
