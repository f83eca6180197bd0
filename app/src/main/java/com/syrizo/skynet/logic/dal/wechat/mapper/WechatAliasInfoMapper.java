package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfo;

import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatAliasInfo)表数据库访问层
 */
public interface WechatAliasInfoMapper extends Mapper<WechatAliasInfo> {

    /**
     * 微信ID -> 昵称
     */
    @MapF2F
    Map<String, String> queryNicknameByWechatIds(@Param("wechatIds") Collection<String> wechatIds);
}
