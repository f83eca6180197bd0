/*
 * Declares the operations for keyword rules that tag friends with labels: add, modify, list,
 * detail, delete and a duplicate-keyword check. Add and modify share one request type, and detail
 * and delete share an ID request type. The check method returns a Set of WechatResp entries, so by
 * the contract of Set it never holds two entries that are equal under WechatResp equality.
 */
package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelDetailResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelListReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelListResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelReq;

import java.util.Set;

public interface FriendKeywordTagLabelService {
    /**
     * 添加好友关键词打标签
     *
     * @param reqDto
     */
    void add(FriendKeywordLabelReq reqDto);

    /**
     * 修改关键词标签
     *
     * @param reqDto
     */
    void modify(FriendKeywordLabelReq reqDto);

    /**
     * 查询关键词列表
     *
     * @param reqDto
     */
    FriendKeywordLabelListResp list(FriendKeywordLabelListReq reqDto);

    /**
     * 关键词详情
     *
     * @param reqDto
     */
    FriendKeywordLabelDetailResp detail(FriendKeywordLabelIdReqDto reqDto);

    /**
     * 删除标签关键词数据
     *
     * @param reqDto
     */
    void delete(FriendKeywordLabelIdReqDto reqDto);

    /**
     * 校验关键词是否重复
     *
     * @param reqDto
     */
    Set<WechatResp> check(FriendKeywordLabelCheckReq reqDto);

}
