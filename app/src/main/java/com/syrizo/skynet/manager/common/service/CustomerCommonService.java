package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.customer.dto.BusinessDto;

import java.util.List;
import java.util.Set;

/**
 * Business customer queries and status handling; getCanBindWechatAmount returns a primitive int
 * count.
 */
public interface CustomerCommonService {
    /**
     * 获取客户列表
     * @param businessCustomerIds
     * @return
     */
    List<BusinessDto> queryListByBusinessCustomerIds(Set<Long> businessCustomerIds);

    /**
     * 检查客服状态是否终止  如果终止 用户自动下线  根据userId自动清除代理的在线用户
     * @param userId
     */
    void checkBusinessCustomerStatus(Long userId);
    /**
    * @Description 刷新客户状态
    **/
    void refreshBusinessCustomerStatus();
    /**
     * 获取客户信息
     * @param businessCustomerIds
     * @return
     */
    BusinessDto queryByBusinessCustomerId(Long businessCustomerIds);
    /**
     * 踢掉用户的在线用户
     */
    void kickOutBusinessCustomerOnlineUser(Long businessCustomerId);

    /**
     * 获取用户的可创建的微信数量
     * @param businessCustomerId
     * @return
     */
    int getCanBindWechatAmount(Long businessCustomerId);

    /**
     * 判断用户身份是否为平台
     * @param businessCustomerId
     * @return
     */
    Boolean isPlatform(Long businessCustomerId);
}
