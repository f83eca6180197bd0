package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.req.MarketingMessageListReqDto;
import com.syrizo.skynet.manager.common.dto.resp.CommonMessageRespDto;
import com.syrizo.skynet.manager.dal.drainage.entity.DrainagePlanCategory;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * Shared queries for drainage and fission plans and their message templates.
 */
public interface DrainagePlanCommonService {
    /**
     * 查询引流计划
     * @param groupId
     * @return
     */
    List<DrainagePlanCategory> queryPlanCatagoryByGroupId(Long groupId);
    /**
     * 引流根据主键查询消息模板详情
     * @param messageId
     * @return
     */
    CommonMessageRespDto queryDrainageCommonMessageById(Long messageId);
    /**
     * 裂变根据主键查询消息模板详情
     * @param messageId
     * @return
     */
    CommonMessageRespDto queryFissionCommonMessageById(Long messageId);
    /**
     * Batch overload of queryPlanCatagoryByGroupId that takes many group ids at once.
     */
    List<DrainagePlanCategory> queryPlanCatagoryByGroupId(@Param("groupIdSet")Set<Long> groupIdSet);
    /**
     *引流根据通用消息ids批量查询通用消息模板信息
     * @param reqDto
     * @return
     */
    List<CommonMessageRespDto> queryDrainageCommonMessageList(MarketingMessageListReqDto reqDto);
    /**
     * 裂变根据通用消息ids查询通用消息模板信息
     *
     * @param reqDto
     * @return
     */
    List<CommonMessageRespDto> queryFissionCommonMessageList(MarketingMessageListReqDto reqDto);

    /**
     * 查询计划内关键词数量
     * @param id
     * @param type
     * @return
     */
    int queryMarketReplyConfigByGroupId(Long id, int type);

    /**
     * 查询一个组下所有裂变引流计划数量
     * @param groupId
     * @return
     */
    int queryFissionPlanCatagoryByGroupId(Long groupId);
}
