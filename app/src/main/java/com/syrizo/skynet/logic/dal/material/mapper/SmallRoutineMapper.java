/*
 * MyBatis access to mini program records, adding one lookup that loads the rows for a collection
 * of ids.
 */
package com.syrizo.skynet.logic.dal.material.mapper;

import com.syrizo.skynet.logic.dal.material.entity.SmallRoutine;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (SmallRoutine)表数据库访问层
 */
public interface SmallRoutineMapper extends Mapper<SmallRoutine> {

    List<SmallRoutine> queryByIds(@Param("ids") Collection<Long> ids);
}
