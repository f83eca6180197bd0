/*
 * MyBatis mapper for friend level rows. Beyond generic CRUD, it deletes by criteria or by a list
 * of ids, bulk-inserts, and lists level DTOs for a set of batch ids.
 */
package com.syrizo.skynet.manager.dal.friend.mapper;

import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendLevelRespDto;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendLevel;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendLevelCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface WechatFriendLevelMapper extends Mapper<WechatFriendLevel> {
    int deleteByFilter(WechatFriendLevelCriteria criteria);
    void saveAll(@Param("list") List<WechatFriendLevel> list);
    void delFriendLevel(@Param("ids") List<Long> ids);

    /**
     * The list is bound under the name "batchIds", although the Java parameter is singular.
     */
    List<WechatFriendLevelRespDto> selectFriendBatchLabels(@Param("batchIds")List<Long> batchId);
}
