/*
 * Request for paging through every media item of one video channel. It carries the target channel
 * id and a page number, and validation requires only the channel id.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

/**
 * 拉取指定视频号所有媒体
 */
@Data
public class PullFinderAllMediaRequestS extends BaseRequest implements Serializable {
    private static final long serialVersionUID = 3310997173728603166L;
    public PullFinderAllMediaRequestS() {

    }

    @Override
    public boolean validate() {
        // A blank id throws here rather than returning false, and pageNum is never checked.
        Preconditions.checkArgument(StringUtils.isNotBlank(targetFinderId), "targetFinderId is null or empty");
        return super.validate() && StringUtils.isNoneBlank(targetFinderId);
    }

    /**
     * 目标视频号id
     */
    private String targetFinderId;
    /**
     * 页号
     */
    private int pageNum;

}
