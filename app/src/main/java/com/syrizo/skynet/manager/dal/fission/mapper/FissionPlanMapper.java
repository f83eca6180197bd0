/*
 * Data access for fission plans, on top of generic tk.mybatis CRUD. It pairs filtered list queries
 * with counts that take the same parameter object. It also changes plan state by id, inserts
 * drafts and copies, and looks up rooms and counts for a list of plan ids.
 */
package com.syrizo.skynet.manager.dal.fission.mapper;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.dal.annotations.MapF2F;
import com.syrizo.skynet.manager.dal.annotations.MapF2L;
import com.syrizo.skynet.manager.dal.drainage.dto.MarketCreateRoomDto;
import com.syrizo.skynet.manager.dal.drainage.dto.MarketExistRoomDto;
import com.syrizo.skynet.manager.dal.drainage.dto.MarketRoomNameDto;
import com.syrizo.skynet.manager.dal.fission.dto.FissionPlanQueryListByNameParams;
import com.syrizo.skynet.manager.dal.fission.dto.FissionPlanQueryListParams;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlan;
import com.syrizo.skynet.manager.dal.fission.entity.FissionPlanCriteria;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface FissionPlanMapper extends Mapper<FissionPlan> {
    
    int deleteByFilter(FissionPlanCriteria criteria);

    /**
     * The return is an int, so a null count from the statement makes MyBatis throw.
     */
    int queryListCountByParam(FissionPlanQueryListParams fissionPlanQueryListParams);

    List<FissionPlan> queryListByParam(FissionPlanQueryListParams fissionPlanQueryListParams);

    FissionPlan queryById(Long id);

    /**
     * The deleter is bound as deleteBy, while the Java name is deletedBy.
     */
    void delById(@Param("id") Long id,@Param("deleteBy") Long deletedBy);

    /**
     * isDisable is an Integer code passed through as given, and the operator is bound as
     * operateBy.
     */
    void disableById(@Param("id") Long id,@Param("isDisable") Integer isDisable,@Param("operateBy")Long operateBy);

    Long queryNodeIdById(Long id);

    /**
     * The entire list is bound under the name list for the statement to iterate.
     */
    void batchUpdateNumberOfFissionPeople(@Param("list") List<FissionPlan> fissionPlanList);

    @MapF2L
    Map<Long, List<String>> queryFissionWechatRooms(@Param("planIds") List<Long> planIds);

    int queryListCountByName(FissionPlanQueryListByNameParams params);

    List<FissionPlan> queryListByName(FissionPlanQueryListByNameParams params);

    List<FissionPlan> queryOperatorsByIds(Collection<Long> ids);

    /**
     * insertDraft and insertForCopy use their own statements instead of the generic insert, so the
     * columns they write can differ from the base insert.
     */
    void insertDraft(FissionPlan fissionPlan);

    void insertForCopy(FissionPlan fissionPlan);

    /**
     * 获取拉群任务名称
     */
    List<MarketRoomNameDto> queryFissionPlanChatRoomName();

    List<MarketExistRoomDto> queryFissionPlanExistRoom(@Param("id") Long id);

    /**
     * 获取任务下配置的渠道和群信息
     */
    List<MarketCreateRoomDto> queryCreateRoomDetail(@Param("id") Long id,@Param("pageDto") PageDto pageDto);

    /**
     * 查询总量
     */
    int countCreateRoomDetail(@Param("id")Long id);

    @MapF2F
    Map<Long, Integer> addFriendCount(@Param("planIds") List<Long> planIds, @Param("status") Integer status);
}
