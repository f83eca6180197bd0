/*
 * Data access for the members of interval-send messages. It bulk-inserts members, reads a
 * message's member WeChat IDs, and counts members per message. Raw count rows are folded by
 * getCountMemberMap into a map.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.entity.LogicIntervalSendMessageMember;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 间隔发送消息的成员
 */
public interface LogicIntervalSendMessageMemberMapper extends Mapper<LogicIntervalSendMessageMember> {

    /**
     * 批量插入为新记录
     */
    int batchInsert(@Param("list") List<LogicIntervalSendMessageMember> list);

    /**
     * 每条消息的成员数，行为 intervalSendMessageId, cnt
     */
    List<Map<String, Object>> countMemberByMessageIds(@Param("ids") Collection<Long> ids);

    /**
     * 消息ID -> 成员数；没有成员的消息不在结果中
     */
    default Map<Long, Integer> getCountMemberMap(Collection<Long> ids) {
        // Messages with no members get no entry, so get returns null for them rather than 0.
        Map<Long, Integer> result = new HashMap<>();
        for (Map<String, Object> row : countMemberByMessageIds(ids)) {
            // The keys intervalSendMessageId and cnt must match the rows countMemberByMessageIds
            // returns. Number accepts any numeric subtype: {intervalSendMessageId=9, cnt=4}
            // becomes 9L -> 4, and a repeated ID keeps the later row.
            result.put(((Number) row.get("intervalSendMessageId")).longValue(), ((Number) row.get("cnt")).intValue());
        }
        return result;
    }

    /**
     * 消息的成员微信ID
     */
    List<String> getMemberIds(@Param("intervalSendMessageId") Long intervalSendMessageId);
}
