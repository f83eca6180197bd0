/*
 * Declares two ways to push a SkynetMessage, addressed either by account or by wId, each returning
 * a BaseResponse.
 */
package com.syrizo.skynet.im.service;

import com.syrizo.skynet.im.service.common.BaseResponse;
import com.syrizo.skynet.im.service.dto.SkynetMessage;

public interface PushService {
    BaseResponse pushByAccount(String account, SkynetMessage message);

    BaseResponse pushByWId(String wId, SkynetMessage message);
}
