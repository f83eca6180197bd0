package com.syrizo.skynet.logic.dal.collect.mapper;

import com.syrizo.skynet.logic.dal.collect.entity.CollectBlackList;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (CollectBlackList)表数据库访问层
 */
public interface CollectBlackListMapper extends Mapper<CollectBlackList> {

    /**
     * 查询目标微信ID是否在机器人所属商户的黑名单中
     * @param wechatId 机器人微信ID
     * @param targetWechatId 目标微信ID
     * @return 未删除的黑名单记录数
     */
    int queryInBlackList(@Param("wechatId") String wechatId, @Param("targetWechatId") String targetWechatId);
}
