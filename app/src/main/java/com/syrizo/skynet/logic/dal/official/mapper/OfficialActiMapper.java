/*
 * MyBatis access to official-account fission activities. It adds a single-id lookup and a lookup
 * by any collection of ids.
 */
package com.syrizo.skynet.logic.dal.official.mapper;

import com.syrizo.skynet.logic.dal.official.entity.OfficialActi;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (OfficialActi)表数据库访问层
 */
public interface OfficialActiMapper extends Mapper<OfficialActi> {

    OfficialActi queryById(@Param("id") Long id);

    List<OfficialActi> queryByIds(@Param("ids") Collection<Long> ids);
}
