/*
 * Blacklist update request with a master switch and lists of entries to add or remove.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString(callSuper = true)
public class PushBlacklistRequestS extends BaseRequest implements Serializable {

    /**
     * 总开关
     */
    Integer active;

    /**
     * 移除列表
     */
    List<String> removeList;

    /**
     * 添加列表
     */
    List<String> addList;

    /**
     * Throws IllegalArgumentException only when all three fields are null; a single set field, or
     * even empty lists, passes.
     */
    public void validateParam() {
        Preconditions.checkArgument(active != null || removeList != null || addList != null, "all is null is not valid");
    }
}
