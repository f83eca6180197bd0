/*
 * Adds duplicate-skipping single and batch inserts and a per-customer lookup by encrypted string
 * to generic ParamEncry CRUD.
 */
package com.syrizo.skynet.manager.dal.common.mapper;

import com.syrizo.skynet.manager.dal.common.entity.ParamEncry;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface ParamEncryMapper extends Mapper<ParamEncry> {

    /**
     * 插入，商家下已有相同加密串时忽略
     */
    int insertWithIgnore(ParamEncry paramEncry);

    /**
     * 批量插入，已有相同加密串的记录忽略
     */
    int batchInsert(@Param("list") List<ParamEncry> list);

    /**
     * Returns a single entity, so several matching rows make MyBatis throw.
     */
    ParamEncry queryByEncryStrBu(@Param("encryStr") String encryStr, @Param("businessCustomerId") Long businessCustomerId);
}
