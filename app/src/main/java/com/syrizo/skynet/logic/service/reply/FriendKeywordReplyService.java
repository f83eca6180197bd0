/*
 * Declares the operations for keyword auto-replies to friends: creating one rule or a batch,
 * editing, checking for duplicate keywords, listing, fetching detail and deleting. Single and
 * batch creation differ in result, since add returns a Long and addAll returns nothing. The check
 * method returns a list of strings, which its comment says covers keywords already added. Detail
 * and delete take the same ID request type, while add, addAll and modify share one request type.
 */
package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyListReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyReq;
import com.syrizo.skynet.logic.service.reply.dto.resp.FriendKeywordReplyDetailResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.FriendKeywordReplyListResp;

import java.util.List;

public interface FriendKeywordReplyService {

    /**
     * 新增好友关键词回复
     *
     * @param dto
     * @return
     */
    Long add(FriendKeywordReplyReq dto);

    /**
     * 批量新增
     * @param dto
     */
    void addAll(List<FriendKeywordReplyReq> dto);

    /**
     * 修改好友关键词回复
     *
     * @param dto
     */
    void modify(FriendKeywordReplyReq dto);

    /**
     * 检验已添加的是否有改关键词
     *
     * @param dto
     * @return
     */
    List<String> check(FriendKeywordReplyCheckReq dto);

    /**
     * 关键词回复列表
     *
     * @param dto
     * @return
     */
    FriendKeywordReplyListResp list(FriendKeywordReplyListReq dto);

    /**
     * 好友关键词回复详情
     *
     * @param dto
     * @return
     */
    FriendKeywordReplyDetailResp detail(FriendKeywordReplyIdReqDto dto);

    /**
     * 好友关键词回复删除
     *
     * @param dto
     */
    void delete(FriendKeywordReplyIdReqDto dto);
}
