/*
 * Robot account access: generic WechatAccount operations plus mapped SQL that resolves accounts or
 * wechat id sets from user ids, customers or wechat ids, and one update that unbinds a user. Each
 * argument is referenced by its @Param name.
 */
package com.syrizo.skynet.manager.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface WechatAccountMapper extends Mapper<WechatAccount> {

    /**
     * 查询用户绑定的微信号
     */
    List<WechatAccount> queryListByUserIds(@Param("userIds") Collection<Long> userIds);

    /**
     * 解除用户绑定的所有微信号
     */
    int clearUserId(@Param("userId") Long userId);

    List<WechatAccount> queryListByWechatIds(@Param("wechatIds") Collection<String> wechatIds);

    /**
     * 客户下所有微信ID
     */
    Set<String> queryBusinessCustomerAllWechatAccount(@Param("businessCustomerId") Long businessCustomerId);

    /**
     * 用户绑定的微信ID
     */
    Set<String> queryWechatIdsByUserIds(@Param("userIds") List<Long> userIds);

    /**
     * Returns a boxed Long, so MyBatis gives null when no row matches the wechat id.
     */
    Long queryBusinessCustomerIdByWechatId(@Param("wechatId") String wechatId);
}
