/*
 * MyBatis access to per-WeChat-account auto-label configs. Beyond the generic tk.mybatis CRUD, it
 * adds batch insert, lookup by account within a merchant, a paged count/list pair and a logical
 * delete that records the operator.
 */
package com.syrizo.skynet.logic.dal.label.mapper;

import com.syrizo.skynet.logic.dal.label.dto.WechatLabelListReqDto;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 微信号自动打标签配置
 */
public interface LogicAutoWechatLabelMapper extends Mapper<LogicAutoWechatLabel> {

    int batchInsert(@Param("list") List<LogicAutoWechatLabel> list);

    /**
     * 商户下微信号的打标签配置
     */
    LogicAutoWechatLabel selectByWechatIdAndBizId(@Param("wechatId") String wechatId, @Param("merchantId") Long merchantId);

    /**
     * Count and list take the same request DTO, so one filled-in request yields both the total and
     * the matching rows.
     */
    Integer selectWechatLabelCount(WechatLabelListReqDto req);

    List<LogicAutoWechatLabel> selectWechatLabelList(WechatLabelListReqDto req);

    /**
     * 逻辑删除
     */
    int deletedWechatLabel(@Param("id") Long id, @Param("operatorId") Long operatorId);
}
