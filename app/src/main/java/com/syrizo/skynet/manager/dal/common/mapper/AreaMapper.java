/*
 * Exposes tk.mybatis generic CRUD for Area rows and declares no queries of its own.
 */
package com.syrizo.skynet.manager.dal.common.mapper;

import com.syrizo.skynet.manager.dal.common.entity.Area;

import tk.mybatis.mapper.common.Mapper;

public interface AreaMapper extends Mapper<Area> {
}
