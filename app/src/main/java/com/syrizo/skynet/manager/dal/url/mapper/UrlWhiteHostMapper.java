/*
 * Whitelist host persistence: generic UrlWhiteHost operations, an insert-or-update driven by
 * UrlWhiteHostDto, and a list query with a count query that share one request object.
 */
package com.syrizo.skynet.manager.dal.url.mapper;

import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostDto;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostQueryReq;
import com.syrizo.skynet.manager.dal.url.entity.UrlWhiteHost;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface UrlWhiteHostMapper extends Mapper<UrlWhiteHost> {

    /**
     * 商家下同一域名已存在时更新其删除标记和创建人
     */
    int insertOrUpdate(UrlWhiteHostDto host);

    List<UrlWhiteHost> queryByCondition(UrlWhiteHostQueryReq req);

    int countByCondition(UrlWhiteHostQueryReq req);
}
