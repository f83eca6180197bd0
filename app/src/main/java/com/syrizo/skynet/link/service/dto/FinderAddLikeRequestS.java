/*
 * Request for liking a video-channel item: names the target channel and the liked object, and
 * checks both before passing on to the shared base-request validation.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * 视频号点赞
 */
@Data
public class FinderAddLikeRequestS extends BaseRequest implements Serializable {
    private static final long serialVersionUID = -1312947330459629957L;
    private Long taskId;
    /**
     * 目标视频号id
     */
    private String targetFinderId;
    /**
     * 点赞参数
     */
    private String objectId;

    @Override
    public boolean validate() {
        // Preconditions throws IllegalArgumentException on a blank field instead of returning
        // false, so the return line's own blank checks can never fail, and its result turns on
        // super.validate().
        Preconditions.checkArgument(StringUtils.isNotBlank(targetFinderId), "targetFinderId is null or empty");
        Preconditions.checkArgument(StringUtils.isNotBlank(objectId), "objectId is null or empty");
        return super.validate() && StringUtils.isNoneBlank(targetFinderId) && StringUtils.isNoneBlank(objectId);
    }
}
