/*
 * Reads a robot's contacts, either one by robot ID and contact ID or in bulk by sets of robot IDs
 * and contact IDs.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatContact)表数据库访问层
 */
public interface WechatContactMapper extends Mapper<WechatContact> {

    /**
     * 机器人的联系人(含已删除), 没有时返回null
     */
    WechatContact getContact(@Param("wechatId") String wechatId, @Param("username") String username);

    /**
     * Bulk form of getContact, taking collections of robot IDs and contact IDs in a single query.
     */
    List<WechatContact> queryListByWechatIdUsernames(@Param("wechatIds") Collection<String> wechatIds,
                                                     @Param("usernames") Collection<String> usernames);
}
