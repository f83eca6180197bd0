/*
 * Data access for interval-send messages. Its batchInsert inserts rows one by one as new rows.
 * Other methods update the status of many messages at once, count a member's existing messages of
 * a reply type, and read messages by group or by status. Member rows live in
 * LogicIntervalSendMessageMemberMapper and are keyed by message ID.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessage;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 间隔发送消息
 */
public interface LogicIntervalSendMessageMapper extends Mapper<LogicIntervalSendMessage> {

    /**
     * 批量插入为新记录，逐条插入以便每条记录都取得新的自增ID（MariaDB驱动对多行插入只返回第一个ID）
     */
    default int batchInsert(List<LogicIntervalSendMessage> list) {
        // An empty list gives 0. Three records that each report one row give 3.
        int rows = 0;
        for (LogicIntervalSendMessage record : list) {
            // Clearing any ID the caller set lets the database assign a fresh one. It changes the
            // caller's objects, so a record copied from an existing row is inserted as a new row
            // instead of reusing its key.
            record.setId(null);
            rows += insertSelective(record);
        }
        return rows;
    }

    /**
     * Sets one status on every message whose ID is in ids.
     */
    int batchUpdateStatus(@Param("status") Integer status, @Param("ids") Collection<Long> ids);

    /**
     * 统计成员已有的某类消息，参数 replyType, memberWechatId，可选 wechatId, wechatRoomName, fissionPlanId, fissionCategoryId
     */
    int existFissionTaskCount(Map<String, Object> params);

    /**
     * 群某类型、某状态的消息
     */
    LogicIntervalSendMessage getChatRoomMsg(@Param("chatRoomId") String chatRoomId, @Param("replyType") Integer replyType,
                                            @Param("status") Integer status);

    /**
     * 某状态的消息，id 为空时查全部；是否到发送时间由调用方按 currentTime 判断
     */
    List<LogicIntervalSendMessage> selectByStatus(@Param("id") Long id, @Param("status") Integer status,
                                                  @Param("currentTime") Date currentTime);
}
