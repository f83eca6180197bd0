/*
 * Request that switches message notifications for one contact, where enable true turns them off.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@Data
public class NotDisturbForContactRequestS extends BaseRequest implements Serializable {

    /**
     * 目标联系人wid
     */
    private String targetWid;

    /**
     * 消息提示：true：关闭消息提示；false：打开消息提示
     */
    private Boolean enable;

    /**
     * Adds a targetWid that is non-null and non-empty to the inherited check; a whitespace-only
     * value such as " " still passes, and a null enable is not rejected.
     */
    @Override
    public boolean validate() {
        return super.validate() && !StringUtils.isEmpty(targetWid);
    }

}
