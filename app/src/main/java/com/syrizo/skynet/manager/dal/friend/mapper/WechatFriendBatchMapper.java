/*
 * MyBatis mapper for friend-add batch records. The generic tk.mybatis Mapper supplies single-row
 * CRUD on WechatFriendBatch, and the declared methods add criteria deletion, list queries for the
 * batch and import views, per-plan statistics, inserts and a tag-and-level lookup. The @Param
 * names are what the SQL statements bind to, so renaming one without changing its mapping breaks
 * the binding.
 */
package com.syrizo.skynet.manager.dal.friend.mapper;

import com.syrizo.skynet.manager.dal.friend.dto.TagLevelDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendBatchImportReqDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendBatchImportRespDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendBatchReqDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendBatchRespDto;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendBatch;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendBatchCriteria;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface WechatFriendBatchMapper extends Mapper<WechatFriendBatch> {
    int deleteByFilter(WechatFriendBatchCriteria criteria);

    List<WechatFriendBatchRespDto> selectFriendBatchList(WechatFriendBatchReqDto queryDto);
    
    
    List<WechatFriendBatchImportRespDto> selectImportFriendBatchList(WechatFriendBatchImportReqDto requestParam);
    
    /**
     * The collection is bound under the name "planIds", not under its Java parameter name.
     */
    List<WechatFriendBatch> selectAddFriendStaticsByPlanIds(@Param("planIds") Collection<Long> planId);
    
    void save(WechatFriendBatch record);
    void saveAll(@Param("list")List<WechatFriendBatch> list);
    List<TagLevelDto> queryBatchTaskTagAndLevel(@Param("mobile")String mobile ,@Param("wechatId")String wechatId,@Param("requestId") String requestId);
}
