/*
 * Maintains the links between auto replies and WeChat accounts. It inserts links, logically
 * deletes them by reply, by reply and type, or by row ID, and reads them back by reply, account or
 * name. The type arguments carry LogicWechatConfigType codes. The conflict queries
 * (queryExistFriendDefaultReply, queryExistFriendKeywords, selectObsoleteLogicAutoWechatReply)
 * take the reply being edited as replyId, together with reply type, relation type and merchant.
 * This lets a save find accounts that other replies of the same kind already hold.
 * countWechatByAutoReplyIds returns raw rows, which queryExistWechatCount folds into a per-reply
 * map.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.dto.ExistFriendKeywordDto;
import com.syrizo.skynet.logic.dal.reply.dto.LogicAutoReplyWechatNickNameDto;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 自动回复关联的微信号
 */
public interface LogicAutoReplyWechatMapper extends Mapper<LogicAutoReplyWechat> {

    /**
     * Writes all links in one mapped statement, unlike the per-row default batchInsert of
     * LogicAutoReplyMapper.
     */
    int batchInsert(@Param("list") List<LogicAutoReplyWechat> list);

    /**
     * 逻辑删除回复下某类型的微信号；不属于回复的配置（如被动加好友配置）按记录ID删除
     */
    int delByReplyId(@Param("replyId") Long replyId, @Param("operatorId") Long operatorId, @Param("type") Integer type);

    /**
     * Removes every link of the given replies at once and stamps updateBy and updateTime.
     * logicDeleteByPrimaryKeys removes only chosen link rows.
     */
    int logicDeleteByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds, @Param("updateBy") Long updateBy,
                                  @Param("updateTime") Date updateTime);

    int logicDeleteByPrimaryKeys(@Param("ids") Collection<Long> ids, @Param("updateBy") Long updateBy,
                                 @Param("updateTime") Date updateTime);

    /**
     * Returns raw link rows. queryByReplyIds returns the same links with account nickname and
     * alias attached.
     */
    List<LogicAutoReplyWechat> selectByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 回复关联的微信号，带微信昵称和微信号
     */
    List<LogicAutoReplyWechatNickNameDto> queryByReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 按微信ID、微信号或昵称查询关键词回复关联的微信号
     */
    List<LogicAutoReplyWechat> queryByWechatName(@Param("wechatName") String wechatName);

    /**
     * 其他回复中，相同消息类型的好友默认回复已关联的微信号
     */
    List<LogicAutoReplyWechat> queryExistFriendDefaultReply(@Param("request") String request,
                                                            @Param("wechatIds") Collection<String> wechatIds,
                                                            @Param("replyId") Long replyId,
                                                            @Param("replyType") Integer replyType,
                                                            @Param("relationType") Integer relationType,
                                                            @Param("merchantId") Long merchantId);

    /**
     * 其他回复中，相同精准关键词已关联的微信号
     */
    List<ExistFriendKeywordDto> queryExistFriendKeywords(@Param("keyword") String keyword,
                                                         @Param("wechatIds") Collection<String> wechatIds,
                                                         @Param("replyId") Long replyId,
                                                         @Param("replyType") Integer replyType,
                                                         @Param("relationType") Integer relationType,
                                                         @Param("merchantId") Long merchantId);

    /**
     * 每个回复未删除的关联微信数，行为 autoReplyId, cnt
     */
    List<Map<String, Object>> countWechatByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 回复ID -> 未删除的关联微信数；没有关联微信的回复不在结果中
     */
    default Map<Long, Integer> queryExistWechatCount(Collection<Long> autoReplyIds) {
        // Replies with no live link get no entry, so get returns null for them rather than 0.
        Map<Long, Integer> result = new HashMap<>();
        // Each row is a map of column values. Its keys autoReplyId and cnt must match what
        // countWechatByAutoReplyIds returns; otherwise get yields null and the next line throws
        // NullPointerException.
        for (Map<String, Object> row : countWechatByAutoReplyIds(autoReplyIds)) {
            // Going through Number accepts whatever numeric subtype the driver returns for the ID
            // and the count. A row {autoReplyId=12, cnt=3} becomes 12L -> 3. If two rows share an
            // ID, put keeps the later one.
            result.put(((Number) row.get("autoReplyId")).longValue(), ((Number) row.get("cnt")).intValue());
        }
        return result;
    }

    /**
     * 微信号某类型的配置
     */
    LogicAutoReplyWechat queryReplyWechatByWechatId(@Param("wechatId") String wechatId, @Param("type") Integer type);

    /**
     * 写入微信号的配置，已存在时覆盖
     */
    int replaceRecord(LogicAutoReplyWechat record);

    /**
     * 其他同类回复中已关联这些微信号的记录
     */
    List<LogicAutoReplyWechat> selectObsoleteLogicAutoWechatReply(@Param("replyId") Long replyId,
                                                                  @Param("wechatIds") Collection<String> wechatIds,
                                                                  @Param("replyType") Integer replyType,
                                                                  @Param("relationType") Integer relationType,
                                                                  @Param("merchantId") Long merchantId);
}
