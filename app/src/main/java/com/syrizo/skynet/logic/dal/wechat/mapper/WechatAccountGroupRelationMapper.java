/*
 * MyBatis mapper for WeChat account-to-group relation rows. It adds a batch insert and a batch
 * update by ID on top of the generic tk.mybatis CRUD methods, and both take their rows as the list
 * parameter.
 */
package com.syrizo.skynet.logic.dal.wechat.mapper;

import com.syrizo.skynet.logic.dal.wechat.entity.WechatAccountGroupRelation;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (WechatAccountGroupRelation)表数据库访问层
 */
public interface WechatAccountGroupRelationMapper extends Mapper<WechatAccountGroupRelation> {

    void addWechatAccountGroupRelationBatch(@Param("list") List<WechatAccountGroupRelation> list);

    /**
     * 按ID批量更新渠道等级(子标签)
     */
    void batchUpdateById(@Param("list") List<WechatAccountGroupRelation> list);
}
