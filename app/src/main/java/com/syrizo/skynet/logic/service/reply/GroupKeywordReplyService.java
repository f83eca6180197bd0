package com.syrizo.skynet.logic.service.reply;

import com.syrizo.skynet.logic.service.reply.dto.req.AutoReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;

import java.util.List;

/**
 * Request and response types are shared with BatchGroupKeywordReplyService. Only this service has
 * addAll, which takes a list of the same AutoReplyReqDto used by add.
 */
public interface GroupKeywordReplyService {

    /**
     * 添加加入群关键词自动回复
     *
     * @param reqDto
     */
    void add(AutoReplyReqDto reqDto);

    /**
     * 添加批量加入群关键词自动回复
     *
     * @param reqDtoList
     */
    void addAll(List<AutoReplyReqDto> reqDtoList);

    /**
     * 编辑加入群关键词自动回复
     *
     * @param reqDto
     */
    void modify(AutoReplyReqDto reqDto);

    /**
     * 删除加入群关键词自动回复
     *
     * @param reqDto
     */
    void delete(ReplyIdReqDto reqDto);

    /**
     * 校验 加入群关键词自动回复
     *
     * @param reqDto
     * @return
     */
    boolean check(AutoReplyReqDto reqDto);

    /**
     * 获取加入群关键词回复详情
     *
     * @param reqDto
     * @return
     */
    ReplyListResp detail(ReplyIdReqDto reqDto);

    /**
     * 获取加入群关键词列表
     *
     * @param reqDto
     * @return
     */
    ReplyListRespDto list(JoinGroupReplyListReqDto reqDto);
}
