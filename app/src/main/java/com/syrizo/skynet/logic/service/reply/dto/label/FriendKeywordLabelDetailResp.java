/*
 * Response view of one friend keyword label rule. It holds the rule types, the fuzzy and accurate
 * keywords and the labels the rule converts to, joined with the WeChat account details and the
 * last operator. Lists of these rows are returned inside FriendKeywordLabelListResp.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * description: 好友关键词详情
 */
@Data
public class FriendKeywordLabelDetailResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 主键id
     */
    private Long id;

    /**
     * 规则类型
     */
    private List<Integer> rtypes;

    /**
     * 模糊关键词
     */
    private String fuzzyKeyword;

    /**
     * 精准关键词
     */
    private String accurateKeyword;

    /**
     * 标签转化信息
     */
    private List<LabelItemDto> labelItemDtoList;

    /**
     * 微信基本信息
     */
    private WechatResp wechatDetail;

    /**
     * 操作人
     */
    private OperatorResp updator;

}
