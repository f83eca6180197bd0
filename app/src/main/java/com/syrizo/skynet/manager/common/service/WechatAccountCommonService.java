package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.resp.WechatAccountRespDto;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 微信号相关
 *
 */
public interface WechatAccountCommonService {

    /**
     * 根据负责人ids列表查询其绑定的微信号列表
     * @param userIds
     * @return
     */
    Map<Long, List<WechatAccountRespDto>> getBindingWechatAccountByUserIds(Collection<Long> userIds);
    
    /**
     * 根据用户ID批量解绑微信号
     * @param userId
     */
    void unbindingWechatAccountsByUserId(Long userId);
    
    /**
     * 获取微信账号
     * @param wechatIds
     * @return
     */
    List<WechatAccount> list(Collection<String> wechatIds);

    /**
     * 查询客户下全部微信号
     *
     * @param businessCustomerId
     * @return
     */
    Set<String> queryOwnBusinessCustomerAllWechatAccount(Long businessCustomerId);

    /**
     * 根据微信id查询微信号的昵称信息
     * @param wechatIds
     * @return
     */
    Map<String,String> getWechatAliasByWechatIds(List<String> wechatIds);

    /**
     * 检查微信号管理权限
     *
     * @param currentUerInfo 当前操作人信息
     * @param wechatId       微信Id
     * @return
     */
    boolean checkWechatManagePermission(CurrentUserInfo currentUerInfo, String wechatId);

}
