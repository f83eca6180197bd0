/*
 * Request to add a friend by target id, with a verification message and an add type; it keeps
 * BaseRequest's validate, so none of these fields are checked here.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AddFriendRequestS extends BaseRequest implements Serializable {
    /**
     * 加谁的id
     */
    private String targetWid;
    /**
     * 验证信息
     */
    private String validation;
    /**
     * 添加类型.兼容基础功能
     */
    private int type;
}
