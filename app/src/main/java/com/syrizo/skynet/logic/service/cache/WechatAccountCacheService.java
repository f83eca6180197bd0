package com.syrizo.skynet.logic.service.cache;

import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.api.service.enums.WechatAccountType;

import java.util.Collection;
import java.util.List;

/**
 * 所有机器和微信相关的缓存，获取所有机器账号信息
 */
public interface WechatAccountCacheService {

    /**
     * 获取指定微信账户的归属商户id
     * @param wechatId
     * @return
     */
    Long getBusinessCustomerId(String wechatId);

    /**
     * 判断是否为机器账号
     * @param wehchatId
     * @return
     */
    boolean isRobot(String wehchatId);

    /**
     * 判断微信号归属是否为指定商户id
     * @param businessCustomerId
     * @param wechatId
     * @return
     */
    boolean isRobot(Long businessCustomerId, String wechatId);

    /**
     * Returns the cached account for wechatId, or null when the id is not in the current cache.
     */
    WechatAccountDto getAccount(String wechatId);

    /**
     * 当前微信号是否为指定类型
     * @param wechatId
     * @param type
     * @return
     */
    boolean isType(String wechatId, WechatAccountType type);

    /**
     * 从参数集合中抓取出机器账号的集合
     * @param wechatIds
     * @return
     */
    List<String> getRobotWechatIds(Collection<String> wechatIds);

    /**
     * 查询出指定商户下的机器账号集合
     * @param businessCustomerId
     * @param wechatIds
     * @return
     */
    List<String> queryRobotWechatIds(Long businessCustomerId, Collection<String> wechatIds);

    /**
     * 如果指定参数中的微信号是指定类型，则剔除出参数集合
     * @param wechatIds 入参集合也将被修改
     * @param type
     */
    void removeByType(Collection<String> wechatIds, WechatAccountType type);

    /**
     *  通知当前服务中微信缓存数据已经过期
     */
    void newVersion();

    /**
     * 获取当前服务中的所有微信缓存数据
     * @return
     */
    List<WechatAccountDto> listAll();

}
