package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.req.AutoReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;

/**
 * Uses the same request and response types as GroupKeywordReplyService but has no addAll. A change
 * to AutoReplyReqDto, ReplyIdReqDto or JoinGroupReplyListReqDto affects both services. check
 * returns a boolean.
 */
public interface BatchGroupKeywordReplyService {

    /**
     * 添加批量加入群关键词自动回复
     *
     * @param reqDto
     */
    void add(AutoReplyReqDto reqDto);

    /**
     * 编辑批量加入群关键词自动回复
     *
     * @param reqDto
     */
    void modify(AutoReplyReqDto reqDto);

    /**
     * 删除批量加入群关键词自动回复
     *
     * @param reqDto
     */
    void delete(ReplyIdReqDto reqDto);

    /**
     * 校验 批量加入群关键词自动回复
     *
     * @param reqDto
     * @return
     */
    boolean check(AutoReplyReqDto reqDto);

    /**
     * 获取批量加入群关键词回复详情
     *
     * @param reqDto
     * @return
     */
    ReplyListResp detail(ReplyIdReqDto reqDto);

    /**
     * 获取批量加入群关键词列表
     *
     * @param reqDto
     * @return
     */
    ReplyListRespDto list(JoinGroupReplyListReqDto reqDto);
}
