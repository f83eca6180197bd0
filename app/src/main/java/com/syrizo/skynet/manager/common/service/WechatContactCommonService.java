/*
 * Declares contact queries. One returns the labels of a contact as seen from one WeChat account,
 * as id-and-name pairs. The other fetches contacts in a batch from a list of account-and-contact
 * pairs.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatIdAndContactDto;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatContact;

import java.util.List;

public interface WechatContactCommonService {


    /*
     * 根据具体的微信号及用户微信id查询标签列表
     */
    List<IdAndNameDto> queryContactLabels(String wechatId, String chatId);

    /**
     * 批量查询客户标签
     *
     * @param scenes
     * @return
     */
    List<WechatContact> queryContactBatch(List<WechatIdAndContactDto> scenes);

}
