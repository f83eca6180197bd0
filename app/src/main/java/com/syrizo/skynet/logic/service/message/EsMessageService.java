/*
 * Contract for reading a WechatMessage stored under a request id and for writing a transcoded file
 * path and its duration back onto that message.
 */
package com.syrizo.skynet.logic.service.message;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.convert.dto.ResolvedAmrBasicInfoDto;

public interface EsMessageService {

    /**
     * 根据requestId获取WechatMessage
     */
    WechatMessage getByRequestId(String requestId) throws Exception;

    /**
     * 根据requestId 更新文件和文件的时长
     */
    boolean updateMessage(String requestId, ResolvedAmrBasicInfoDto resolvedAmrBasicInfoDto);
}
