/*
 * Asks the push service for the online state of a list of WeChat ids. It returns a map from each
 * id in the response to whether that id is online. An empty or null input returns an empty map
 * without a remote call. A non-zero response code also returns an empty map, after a warning is
 * logged.
 */
package com.syrizo.skynet.logic.service.common.impl;

import com.google.common.collect.Maps;
import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.link.service.common.BaseResponse;
import com.syrizo.skynet.link.service.dto.WechatStatusInfo;
import com.syrizo.skynet.logic.service.common.WechatCommonService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WechatCommmonServiceImpl implements WechatCommonService {
    private static final Logger log = LoggerFactory.getLogger(WechatCommmonServiceImpl.class);
    @Autowired
    private PushService pushService;

    @Override
    public Map<String, Boolean> queryWechatStatus(List<String> wechatIds) {
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Maps.newHashMap();
        }
        BaseResponse<List<WechatStatusInfo>> resp = pushService.queryWechatsStatus(wechatIds);
        // Zero is the success code; the comparison is against a long literal.
        if (resp.getCode() != 0L) {
            log.warn("query wechat status failed. wechatIds={}, resp={}", wechatIds, resp);
            return Maps.newHashMap();
        }
        List<WechatStatusInfo> statusList = resp.getData();
        // Ids the response leaves out are absent from the map rather than mapped to false.
        // Collectors.toMap throws IllegalStateException if the response repeats an id.
        return statusList.stream().collect(Collectors.toMap(it -> it.getWId(), it -> it.isOnline()));
    }
}
