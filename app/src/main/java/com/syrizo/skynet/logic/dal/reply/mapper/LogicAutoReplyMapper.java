/*
 * Data access for auto-reply rows. It inserts rows one at a time, logically deletes them by ID
 * stamped with operator and time, and looks up a single reply for a WeChat account or a group. For
 * each kind of reply (join group, add friend, friend keyword, generic condition) a count method
 * pairs with a list method that takes the same parameter, so a total and its page use identical
 * filters. The linked WeChat, group and keyword rows live in the sibling mappers and are keyed by
 * autoReplyId.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.dal.reply.dto.AddFriendListParams;
import com.syrizo.skynet.logic.dal.reply.dto.FriendKeywordListParams;
import com.syrizo.skynet.logic.dal.reply.dto.JoinGroupListParams;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 自动回复
 */
public interface LogicAutoReplyMapper extends Mapper<LogicAutoReply> {

    /**
     * 批量插入，逐条插入以便每条记录都取得自增ID（MariaDB驱动对多行插入只返回第一个ID）
     */
    default int batchInsert(List<LogicAutoReply> list) {
        // The rows each insert reports are added together. An empty list returns 0 without calling
        // the database. A null list throws NullPointerException at the loop.
        int rows = 0;
        for (LogicAutoReply record : list) {
            // insertSelective comes from the tk.mybatis Mapper and leaves null fields out of the
            // INSERT, so their column defaults apply. Three records that each report one row
            // return 3. If an insert throws, the loop stops and the remaining records are not
            // inserted.
            rows += insertSelective(record);
        }
        return rows;
    }

    /**
     * 逻辑删除
     */
    int logicDeleteByPrimaryKeys(@Param("ids") Collection<Long> ids, @Param("updateBy") Long updateBy,
                                 @Param("updateTime") Date updateTime);

    /**
     * 查询微信号的好友默认回复
     *
     * @param request 默认回复的消息类型描述
     */
    LogicAutoReply selectFriendDefaultReply(@Param("wechatId") String wechatId, @Param("merchantId") Long merchantId,
                                            @Param("request") String request);

    /**
     * 查询微信号的添加好友自动回复
     */
    LogicAutoReply selectAddFriendAutoReplyConfig(@Param("wechatId") String wechatId, @Param("merchantId") Long merchantId);

    /**
     * 查询群的某类回复
     */
    LogicAutoReply queryReplyByWechatRoomName(@Param("merchantId") Long merchantId, @Param("chatroomId") String chatroomId,
                                              @Param("replyType") Integer replyType);

    /**
     * Pairs with queryJoinGroupListByParams, which reads the same JoinGroupListParams.
     */
    int countJoinGroupListByParams(JoinGroupListParams params);

    List<LogicAutoReply> queryJoinGroupListByParams(JoinGroupListParams params);

    /**
     * Pairs with queryAddfriendListByParams, which reads the same AddFriendListParams.
     */
    int countAddfriendListByParams(AddFriendListParams params);

    List<LogicAutoReply> queryAddfriendListByParams(AddFriendListParams params);

    /**
     * Pairs with queryFriendKeywordReply, which reads the same FriendKeywordListParams.
     */
    int countFriendKeywordReply(FriendKeywordListParams params);

    List<LogicAutoReply> queryFriendKeywordReply(FriendKeywordListParams params);

    /**
     * 按回复类型、关联类型、营销方案统计未删除的回复
     */
    int countList(@Param("condition") LogicAutoReply condition);

    /**
     * 按回复类型、关联类型、营销方案查询未删除的回复，pageDto为空时不分页
     */
    List<LogicAutoReply> queryList(@Param("condition") LogicAutoReply condition, @Param("pageDto") PageDto pageDto);
}
