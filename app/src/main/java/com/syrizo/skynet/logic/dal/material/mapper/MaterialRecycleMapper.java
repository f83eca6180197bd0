package com.syrizo.skynet.logic.dal.material.mapper;

import com.syrizo.skynet.logic.dal.material.entity.MaterialRecycle;

import tk.mybatis.mapper.common.Mapper;

/**
 * (MaterialRecycle)表数据库访问层
 */
public interface MaterialRecycleMapper extends Mapper<MaterialRecycle> {
}
