/*
 * Request naming a wechat id, a bu id and an optional list of chatroom ids; validate() checks only
 * the first two.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class PullRcWordReq implements Serializable {

    private static final long serialVersionUID = -5414650943777779699L;

    String wechatId;

    Long buId;

    List<String> chatRoomIds;

    /**
     * Throws IllegalArgumentException if wechatId is null, empty or only whitespace, or if buId is
     * null; chatRoomIds may be null or empty.
     */
    public void validate(){
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId is null or empty");
        Preconditions.checkArgument(buId != null, "buId is null");
    }
}
