/*
 * MyBatis mapper for friend relation rows. It adds criteria deletion, bulk insert from a list
 * bound as "list", and deletion by id list to generic CRUD. Two DTO list queries share
 * WechatFriendRelationQueryDto as their filter, and a lookup returns relation rows for a set of
 * batch ids.
 */
package com.syrizo.skynet.manager.dal.friend.mapper;

import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendRelationQueryDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendRelationRespDto;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendRelation;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendRelationCriteria;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface WechatFriendRelationMapper extends Mapper<WechatFriendRelation> {

    int deleteByFilter(WechatFriendRelationCriteria criteria);
    void saveAll(@Param("list") List<WechatFriendRelation> list);

    List<WechatFriendRelationRespDto> selectFriendRelationList(WechatFriendRelationQueryDto requestParam);
    List<WechatFriendRelationRespDto> selectImportFriendRelationList(WechatFriendRelationQueryDto requestParam);
    void delFriendRelation(@Param("ids") List<Long> ids);
    /**
     * The argument is a Set, so duplicate batch ids are collapsed before the statement sees them.
     */
    List<WechatFriendRelation> selectWechatIdsByBatchIds(@Param("idSet") Set<Long> idSet);
}
