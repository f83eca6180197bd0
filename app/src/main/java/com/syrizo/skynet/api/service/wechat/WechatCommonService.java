package com.syrizo.skynet.api.service.wechat;

import com.syrizo.skynet.api.service.dto.response.WechatAccountDto;

import java.util.Collection;
import java.util.Set;

/**
 * Description: 微信通用服务
 */
public interface WechatCommonService {

    /**
     * 判断当前微信号是不是机器人,不限定车主
     * @param wechatId
     * @return
     */
    Boolean isRobot(String wechatId);

    /**
     * 判断当前微信是不是机器人,限定在车主下
     * @param wechatId
     * @param businessCustomerId
     * @return
     */
    Boolean isRobot(String wechatId, Long businessCustomerId);

    /**
     * 获取机器人账号详情
     * @param wechatId
     * @return
     */
    WechatAccountDto getAccount(String wechatId);

    /**
     * 获取机器人所属车主
     * @param wechatId
     * @return
     */
    Long getRobotCustomerId(String wechatId);

    /**
     * 判断微信是否是指定的类型
     * @param wechatId
     * @param robotType
     * @return
     */
    Boolean isGivenRobotType(String wechatId, int robotType);

    /**
     * 获取机器人微信号
     * @param wechatIds
     * @return
     */
    Set<String> getRobotWechatIds(Collection<String> wechatIds);

    /**
     * 根据机器人的账号类型，将机器人的微信号剔除
     * @param wechatIds
     * @param robotType
     * @return
     */
    Set<String> removeByRobotType(Collection<String> wechatIds, int robotType);
}
