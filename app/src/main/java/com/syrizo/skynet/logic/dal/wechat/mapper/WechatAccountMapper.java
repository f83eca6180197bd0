/*
 * Reads system WeChat accounts: single and batch lookup by WeChat ID, the merchant that owns an
 * account, and a paged staff listing joined with passive friend-add config. Paging takes two calls
 * with the same userIds, wechatId and query: queryCountByUserIdsNameQuery for the total, then
 * queryListByUserIdsNameQuery with offset and pageSize for one page.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatLogicConfigDto;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatAccount)表数据库访问层
 */
public interface WechatAccountMapper extends Mapper<WechatAccount> {

    /**
     * 所有系统微信号
     */
    List<WechatAccountDto> getAll();

    /**
     * 微信号归属的商户ID
     */
    Long queryBizIdByWechatId(@Param("wechatId") String wechatId);

    WechatAccount queryByWechatId(@Param("wechatId") String wechatId);

    /**
     * Batch form of queryByWechatId, loading the whole collection of IDs in one query rather than
     * one call per ID.
     */
    List<WechatAccount> queryByWechatIds(@Param("wechatIds") Collection<String> wechatIds);

    /**
     * 员工名下微信号数量, 条件同queryListByUserIdsNameQuery
     */
    int queryCountByUserIdsNameQuery(@Param("userIds") List<Long> userIds, @Param("wechatId") String wechatId,
                                     @Param("query") String query);

    /**
     * 员工名下微信号及其被动加好友配置, 按配置修改时间排序(timeSort 1:倒序 2:正序)
     */
    List<WechatLogicConfigDto> queryListByUserIdsNameQuery(@Param("userIds") List<Long> userIds, @Param("wechatId") String wechatId,
                                                           @Param("offset") int offset, @Param("pageSize") int pageSize,
                                                           @Param("timeSort") Integer timeSort, @Param("query") String query);
}
