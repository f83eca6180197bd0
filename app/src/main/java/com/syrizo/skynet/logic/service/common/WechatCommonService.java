package com.syrizo.skynet.logic.service.common;

import java.util.List;
import java.util.Map;

/**
 * 给一个wechat_id列表，返回wechat_id到负责人online状态的映射关系
 */
public interface WechatCommonService {

    /**
     * 批量查询wechatId的开启/关闭状态
     *
     * @return wechatId map<weichatId,是否在线>
     */
    Map<String, Boolean> queryWechatStatus(List<String> wechatIds);
}
