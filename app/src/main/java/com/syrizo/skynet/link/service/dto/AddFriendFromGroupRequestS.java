/*
 * Request to add a friend through a group, naming the target user, the group and a verification
 * message.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AddFriendFromGroupRequestS extends BaseRequest implements Serializable {
    /**
     * 添加谁的id
     */
    private String targetWid;
    /**
     * 群id
     */
    private String chatRoomId;
    /**
     * 验证信息
     */
    private String validation;

    @Override
    public boolean validate() {
        // Passes only when the base checks pass and both targetWid and chatRoomId are non-null and
        // non-empty; validation is not checked and may be empty. isEmpty does not trim, so a
        // single space " " still passes.
        return super.validate() && !StringUtils.isEmpty(targetWid) && !StringUtils.isEmpty(chatRoomId);
    }
}
