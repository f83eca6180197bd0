package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.ParamEncryParam;
import com.syrizo.skynet.manager.common.dto.req.EncryStrReq;
import com.syrizo.skynet.manager.dal.common.entity.ParamEncry;

import java.util.List;

/**
 * 消息模板点击码生成  根据DRAINAGE或FISSION 内部保证一些加密code的唯一性
 */
public interface ParamEncryService {

    /**
     * 根据业务键以及值，返回加密字符串
     *
     * @param bu
     * @param uk
     * @param urlSeed
     * @return
     */
    String buildSuffix(String bu, String uk, Long urlSeed);
    /**
    * @Description 参数加密
    **/
    String paramEncry(ParamEncryParam encryParam);
    /**
     * 批量生成短链
     * @param paramList
     * @return
     */
    List<ParamEncryParam> batchParamEncry(List<ParamEncryParam> paramList);
    /**
     * @description 获取短链
     * @param strReq
     * @return
     */
    ParamEncry queryByEncryStrBu(EncryStrReq strReq);

    /**
     * Derives a URL string from sourceUrl, paramKey and paramValue.
     */
    String changeUrl(String sourceUrl, String paramKey, String paramValue);

}
