/*
 * Stores and reads the keyword rows of auto replies, keyed by autoReplyId. It covers bulk insert,
 * one reply's word, several replies' words, a text search that returns reply IDs, and logical
 * deletion by reply.
 */
package com.syrizo.skynet.logic.dal.reply.mapper;

import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 自动回复关键词
 */
public interface LogicAutoReplyWordMapper extends Mapper<LogicAutoReplyWord> {

    /**
     * Writes all keyword rows in one mapped statement.
     */
    int batchInsert(@Param("list") List<LogicAutoReplyWord> list);

    /**
     * 回复的关键词（单关键词回复）
     */
    LogicAutoReplyWord selectByAutoReplyId(@Param("autoReplyId") Long autoReplyId);

    List<LogicAutoReplyWord> selectByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds);

    /**
     * 关键词包含该文字的回复ID
     */
    List<Long> fuzzyQueryAutoReplyIds(@Param("keyword") String keyword);

    /**
     * Takes the same reply ID set as the WeChat and group link deletes, so a reply's words can be
     * removed together with its links.
     */
    int logicDeleteByAutoReplyIds(@Param("autoReplyIds") Collection<Long> autoReplyIds, @Param("updateBy") Long updateBy,
                                  @Param("updateTime") Date updateTime);
}
