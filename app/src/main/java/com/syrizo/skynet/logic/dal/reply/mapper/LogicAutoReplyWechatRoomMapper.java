/*
 * Maintains the links between auto replies and groups, keyed by autoReplyId and chatroom ID. It
 * inserts links, logically deletes them by reply, by several replies or by row ID, and reads them
 * by reply or by group. Duplicate checks pass the reply being edited as replyId so that only other
 * replies count. queryExistGroupKeywords takes a collection of relation types, so one query covers
 * several relation kinds, while selectObsoleteLogicAutoReplyRoom takes a single relation type.
 * countRoomByAutoReplyIds supplies the raw rows that queryExistChatRoomCount turns into a
 * per-reply map.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.dto.ExistGroupKeywordDto;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 自动回复关联的群
 */
public interface LogicAutoReplyWechatRoomMapper extends Mapper<LogicAutoReplyWechatRoom> {

    /**
     * Writes all links in one mapped statement, unlike the per-row default batchInsert of
     * LogicAutoReplyMapper.
     */
    int batchInsert(@Param("list") List<LogicAutoReplyWechatRoom> list);

    /**
     * 逻辑删除回复关联的所有群
     */
    int delByReplyId(@Param("replyId") Long replyId, @Param("operatorId") Long operatorId);

    /**
     * Removes all group links of the given replies and stamps updateBy and updateTime.
     * delByReplyId handles a single reply with an operator ID.
     */
    int logicDeleteByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds, @Param("updateBy") Long updateBy,
                                  @Param("updateTime") Date updateTime);

    int logicDeleteByPrimaryKeys(@Param("ids") Collection<Long> ids, @Param("updateBy") Long updateBy,
                                 @Param("updateTime") Date updateTime);

    /**
     * 回复关联的某个群
     */
    LogicAutoReplyWechatRoom queryByReplyId(@Param("replyId") Long replyId, @Param("chatroomId") String chatroomId);

    /**
     * Several replies' group links in one call, instead of calling queryByReplyId once per group.
     */
    List<LogicAutoReplyWechatRoom> queryByReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 这些群上未删除的回复关联
     */
    List<LogicAutoReplyWechatRoom> queryListByChatroomIds(@Param("chatroomIds") Collection<String> chatroomIds);

    /**
     * 每个回复未删除的关联群数，行为 autoReplyId, cnt
     */
    List<Map<String, Object>> countRoomByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 回复ID -> 未删除的关联群数；没有关联群的回复不在结果中
     */
    default Map<Long, Integer> queryExistChatRoomCount(Collection<Long> autoReplyIds) {
        // Replies with no live group link get no entry, so get returns null for them rather than
        // 0.
        Map<Long, Integer> result = new HashMap<>();
        // The row keys autoReplyId and cnt must match what countRoomByAutoReplyIds returns; a
        // missing key makes the cast line throw NullPointerException.
        for (Map<String, Object> row : countRoomByAutoReplyIds(autoReplyIds)) {
            // Number accepts whichever numeric subtype the driver returns. A row {autoReplyId=5,
            // cnt=2} becomes 5L -> 2. If an ID appears twice, the later row overwrites the earlier
            // one.
            result.put(((Number) row.get("autoReplyId")).longValue(), ((Number) row.get("cnt")).intValue());
        }
        return result;
    }

    /**
     * 其他回复中，相同精准关键词已关联的群
     */
    List<ExistGroupKeywordDto> queryExistGroupKeywords(@Param("keyword") String keyword,
                                                       @Param("chatroomIds") Collection<String> chatroomIds,
                                                       @Param("replyId") Long replyId,
                                                       @Param("replyType") Integer replyType,
                                                       @Param("relationTypes") Collection<Integer> relationTypes,
                                                       @Param("merchantId") Long merchantId);

    /**
     * 其他同类回复中已关联这些群的记录
     */
    List<LogicAutoReplyWechatRoom> selectObsoleteLogicAutoReplyRoom(@Param("replyId") Long replyId,
                                                                    @Param("chatroomIds") Collection<String> chatroomIds,
                                                                    @Param("replyType") Integer replyType,
                                                                    @Param("relationType") Integer relationType,
                                                                    @Param("merchantId") Long merchantId);
}
