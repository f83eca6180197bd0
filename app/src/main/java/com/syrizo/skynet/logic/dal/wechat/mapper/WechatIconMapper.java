package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.logic.dal.wechat.entity.WechatIcon;
import com.syrizo.skynet.manager.dal.annotations.MapF2F;

import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatIcon)表数据库访问层
 */
public interface WechatIconMapper extends Mapper<WechatIcon> {

    /**
     * 微信ID/群ID -> 头像地址
     */
    @MapF2F
    Map<String, String> queryIconByWechatIds(@Param("wechatIds") Collection<String> wechatIds);
}
