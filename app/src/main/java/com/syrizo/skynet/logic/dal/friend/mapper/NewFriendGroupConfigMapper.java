package com.syrizo.skynet.logic.dal.friend.mapper;

import com.syrizo.skynet.logic.dal.friend.entity.NewFriendGroupConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (NewFriendGroupConfig)表数据库访问层
 */
public interface NewFriendGroupConfigMapper extends Mapper<NewFriendGroupConfig> {

    /**
     * 查询商户下机器人的新好友自动打标签配置
     * @param type 加好友方式, see AddFriendType
     */
    List<NewFriendGroupConfig> queryWechatGroupConfig(@Param("businessCustomerId") Long businessCustomerId,
                                                      @Param("wechatId") String wechatId, @Param("type") Integer type);
}
