/*
 * MyBatis mapper for friend send records: generic CRUD, criteria deletion, bulk insert and a
 * single-result lookup built from a request DTO.
 */
package com.syrizo.skynet.manager.dal.friend.mapper;

import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendSendRecordReqDto;
import com.syrizo.skynet.manager.dal.friend.dto.WechatFriendSendRecordRespDto;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendSendRecord;
import com.syrizo.skynet.manager.dal.friend.entity.WechatFriendSendRecordCriteria;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface WechatFriendSendRecordMapper extends Mapper<WechatFriendSendRecord> {
    int deleteByFilter(WechatFriendSendRecordCriteria criteria);

    void saveAll(@Param("list")List<WechatFriendSendRecord> list);

    /**
     * Returns one DTO rather than a list. Under MyBatis, a statement that yields more than one row
     * here raises TooManyResultsException, and no row gives null.
     */
    WechatFriendSendRecordRespDto selectRelationResponse(WechatFriendSendRecordReqDto reqDto);
}
