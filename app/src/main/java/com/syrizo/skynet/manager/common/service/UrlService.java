package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.req.UrlWhiteHostOpReq;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostDto;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostQueryReq;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteRespDto;

import java.util.List;

/**
 * Manages the URL host white list; save and delete take originUserId for the acting user.
 */
public interface UrlService {

    /***
    * @Description  保存白名单域名
    * @Param [dto, originUserId]
    * @return void
    **/
    void save(UrlWhiteHostDto dto, Long originUserId);

    /***
     * @Description  删除白名单域名
     * @Param [req, originUserId]
     * @return void
     **/
    void delete(UrlWhiteHostOpReq req, Long originUserId);

    /***
     * @Description  查询白名单域名列表
     * @Param [req]
     * @return java.util.List<com.syrizo.skynet.manager.dal.url.dto.UrlWhiteRespDto>
     **/
    List<UrlWhiteRespDto> queryList(UrlWhiteHostQueryReq req);
}
