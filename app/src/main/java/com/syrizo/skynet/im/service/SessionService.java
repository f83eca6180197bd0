/*
 * Declares three lookups, each returning a list wrapped in a BaseResponse: every SubscribeInfo,
 * AccountInfo for the given wIds, or every AccountInfo.
 */
package com.syrizo.skynet.im.service;

import com.syrizo.skynet.im.service.common.BaseResponse;
import com.syrizo.skynet.im.service.dto.AccountInfo;
import com.syrizo.skynet.im.service.dto.SubscribeInfo;

import java.util.List;

public interface SessionService
{

    BaseResponse<List<SubscribeInfo>> queryAllSubscribeInfos();

    BaseResponse<List<AccountInfo>> queryAccountInfos(List<String> wIds);

    BaseResponse<List<AccountInfo>> queryAllAccountInfos();
}
