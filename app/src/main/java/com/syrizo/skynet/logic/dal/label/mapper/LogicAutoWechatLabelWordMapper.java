/*
 * MyBatis access to the keywords behind WeChat auto-labeling. It adds batch insert, logical
 * deletes by an id collection or by account within a merchant, and a fuzzy keyword search that
 * returns account ids as a Set, so repeated ids collapse to one.
 */
package com.syrizo.skynet.logic.dal.label.mapper;

import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelWord;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 微信号自动打标签关键词
 */
public interface LogicAutoWechatLabelWordMapper extends Mapper<LogicAutoWechatLabelWord> {

    /**
     * Returns the affected row count; the mapped SQL reads the rows under the parameter name
     * "list".
     */
    int batchInsert(@Param("list") List<LogicAutoWechatLabelWord> list);

    /**
     * 逻辑删除
     */
    Integer deletedByIds(@Param("ids") Collection<Long> ids, @Param("operatorId") Long operatorId);

    /**
     * 逻辑删除商户下微信号的所有关键词
     */
    int deletedByWechatId(@Param("wechatId") String wechatId, @Param("operatorId") Long operatorId,
                          @Param("merchantId") Long merchantId);

    /**
     * 关键词包含该文字的微信ID
     */
    Set<String> fuzzyQueryWechatLabelIds(@Param("keyword") String keyword, @Param("merchantId") Long merchantId);
}
