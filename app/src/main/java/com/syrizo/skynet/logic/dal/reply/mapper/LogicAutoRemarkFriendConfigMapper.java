/*
 * Reads auto-remark friend configurations: one merchant account's row, found by businessCustomerId
 * and wechatId, plus a count and a list query. countList and queryList take the same parameter
 * type, so a total and its rows can come from one set of filters.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.dto.AutoRemarkFriendConfigDto;
import com.syrizo.skynet.logic.dal.reply.dto.AutoRemarkFriendListParams;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoRemarkFriendConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 自动备注好友配置
 */
public interface LogicAutoRemarkFriendConfigMapper extends Mapper<LogicAutoRemarkFriendConfig> {

    LogicAutoRemarkFriendConfig queryByWechatId(@Param("businessCustomerId") Long businessCustomerId,
                                                @Param("wechatId") String wechatId);

    int countList(AutoRemarkFriendListParams params);

    List<AutoRemarkFriendConfigDto> queryList(AutoRemarkFriendListParams params);
}
