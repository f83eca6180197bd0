package com.syrizo.skynet.api.service.blacklist;

import com.syrizo.skynet.api.service.dto.request.QueryParamDto;
import com.syrizo.skynet.api.service.dto.response.QueryWechatResp;

import java.util.Collection;
import java.util.Set;

/**
 * Description: 黑名单服务通用接口
 */
public interface BlackListCommonService {

    /**
     * 根据参数查询黑名单
     * @param paramDto
     * @return
     */
    QueryWechatResp queryByParam(QueryParamDto paramDto);

    /**
     * 校验用户是否处于黑名单中
     * @param wechatId
     * @param businessCustomerId
     * @return
     */
    Boolean exist(String wechatId, Long businessCustomerId);

    /**
     * 根据wechatIds和customerId查询车主所需要的黑名单，
     * @param wechatIds
     * @param businessCustomerId
     * @return 返回黑名单微信号
     */
    Set<String> queryByWechatIdsAndCustomerId(Collection<String> wechatIds, Long businessCustomerId);
}
