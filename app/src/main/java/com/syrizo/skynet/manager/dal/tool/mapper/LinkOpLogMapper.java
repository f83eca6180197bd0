/*
 * Only the generic tk.mybatis single-table operations for LinkOpLog.
 */
package com.syrizo.skynet.manager.dal.tool.mapper;

import com.syrizo.skynet.manager.dal.tool.entity.LinkOpLog;

import tk.mybatis.mapper.common.Mapper;

public interface LinkOpLogMapper extends Mapper<LinkOpLog> {
}
