package com.syrizo.skynet.logic.service.reply;

import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyEnabledReq;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyRoomWechatResp;

import java.util.List;

/**
 * list, addOrMod, checkReply, delete and detail declare IllegalArgumentException and
 * BusinessException, but enabled and queryReplyWechatRoom declare neither.
 * IllegalArgumentException is unchecked, so listing it only documents it for callers. addOrMod
 * covers both adding and modifying in one call. checkReply tests for duplicate keywords before
 * that call.
 */
public interface ReplyService {

    /**
     * 列表接口
     * @param req 筛选参数
     * @return 返回结果
     * @throws IllegalArgumentException 参数不合法
     * @throws BusinessException 业务异常
     */
    ReplyListRespDto list(ReplyListReqDto req)throws IllegalArgumentException, BusinessException;

    /**
     * 添加或修改接口
     *
     * @param reqDto 修改参数
     * @throws IllegalArgumentException 参数不合法
     * @throws BusinessException 业务异常
     */
    void addOrMod(LogicReplyDto reqDto) throws IllegalArgumentException, BusinessException;
    /**
     * 判断能否添加或修改接口，检测关键词有无重复
     *
     * @param reqDto 修改参数
     * @throws IllegalArgumentException 参数不合法
     * @throws BusinessException 业务异常
     */
    boolean checkReply(LogicReplyDto reqDto) throws IllegalArgumentException, BusinessException;

    /**
     * 删除接口
     * @param replyIdReqDto 修改参数
     * @throws IllegalArgumentException 参数不合法
     * @throws BusinessException 业务异常
     */
    void delete(ReplyIdReqDto replyIdReqDto) throws IllegalArgumentException, BusinessException;

    /**
     * 详情接口
     * @param replyIdReqDto id
     * @return 修改参数
     * @throws IllegalArgumentException 参数不合法
     * @throws BusinessException 业务异常
     */
    ReplyListResp detail(ReplyIdReqDto replyIdReqDto) throws IllegalArgumentException, BusinessException;

    /**
     * 开启关闭自动回复功能
     * @param req 参数
     */
    void enabled(ReplyEnabledReq req);


    /**
     * 查询某些群内的自动回复微信
     * @param chatRoomIds 群id列表
     */
    List<ReplyRoomWechatResp> queryReplyWechatRoom(List<String> chatRoomIds);

}
