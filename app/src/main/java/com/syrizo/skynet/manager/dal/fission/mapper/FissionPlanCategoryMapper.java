/*
 * Data access for fission plan categories, keyed by plan id and, in several queries, by group id.
 * The tk.mybatis Mapper base supplies generic single-row CRUD. The declared methods add batch
 * writes, plan- and group-scoped lookups, paging and the queries used for automatic WeChat room
 * creation. MyBatis matches each method to a mapped statement by name, and each @Param value is
 * the placeholder name that statement must use.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.drainage.dto.AutoCreateRoomDto;
import com.syrizo.skynet.manager.dal.drainage.dto.MarketCategoryInfoDto;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanCategory;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanCategoryCriteria;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface FissionPlanCategoryMapper extends Mapper<FissionPlanCategory> {
    
    int deleteByFilter(FissionPlanCategoryCriteria criteria);

    void batchInsert(List<FissionPlanCategory> list);
    
    List<FissionPlanCategory> queryByPlanId(Long id);

    @MapF2F
    Map<Long,Long> queryChatRoomGroupNodeByPlanId(Long id);

    /**
     * The deleter is bound as deletedBy here, while the guide and link mappers bind theirs as
     * deleteBy, so each statement must use its own mapper's name.
     */
    void delByFissionPlanId(@Param("fissionPlanId") Long fissionPlanId,@Param("deletedBy") Long deletedBy);

    /**
     * The Java argument planId reaches the statement under the name fissionPlanId.
     */
    List<FissionPlanCategory> queryAllByPlanId(@Param("fissionPlanId") Long planId);

    List<FissionPlanCategory> queryAllByPlanIdForCopy(@Param("fissionPlanId") Long planId);

    /**
     * The whole list is bound under the name categories, which the statement must iterate by that
     * name.
     */
    void batchUpdate(@Param("categories") List<FissionPlanCategory> categories);

    /**
     * Ids are bound as ids and the acting user as operatorId. Any Collection is accepted, so
     * passing a Set keeps duplicate ids out.
     */
    void batchDelByIds(@Param("ids") Collection<Long> ids ,@Param("operatorId") Long operatorId);

    List<IdAndNameDto> queryIdAndNameByFissionPlanId(Long id);

    List<FissionPlanCategory> queryFissionPlanCategoryByGroupId(@Param("groupId") Long groupId);

  /**
     * 查询满足创建微信群条件的记录
     * @return 返回满足条件的记录
     */
    List<AutoCreateRoomDto> queryByAutoCreateWeChatRoom(@Param("now") Date now,@Param("effective") Integer effective);

    /**
     * 根据ID查询
     */
    AutoCreateRoomDto getAutoCreateRoomById(@Param("id") Long id,@Param("now") Date now);

    /**
     * 查询渠道/分类群统计信息
     */
    List<MarketCategoryInfoDto> getCategoryInfo(@Param("planId") Long planId);

    /**
     * Because the argument is a Set, each group id reaches the statement only once.
     */
    List<FissionPlanCategory> queryFissionPlanCategoryByGroupIdSet(@Param("groupIdSet") Set<Long> groupIdSet);

    /**
     * The return is a primitive int, so MyBatis throws if the statement yields null.
     */
    int queryFissionPlanCategoryCountByGroupId(@Param("groupId") Long groupId);

    /**
     * 分页查询渠道二维码
     * @param planId 活动ID
     * @param pageDto 分页条件
     */

    List<FissionPlanCategory> queryList(@Param("planId") Long planId, @Param("pageDto") PageDto pageDto);

    int count(@Param("planId") Long planId);

    /**
     * Because the result is a Set, a chat room id found on several rows comes back once.
     */
    Set<String> getChatRoomIdsByPlanId(@Param("planId") Long planId);
}
