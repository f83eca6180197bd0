/*
 * Request for the followed video-channel list; it adds no fields or checks beyond the base
 * request.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;

/**
 * 拉取关注的视频号列表
 */
@Data
public class PullFocusOnFinderListRequestS extends BaseRequest implements Serializable {
    private static final long serialVersionUID = -7192612966665635972L;
}
