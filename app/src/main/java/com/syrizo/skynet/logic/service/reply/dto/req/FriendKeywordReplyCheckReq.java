/*
 * Input for checking a friend keyword reply before it is saved: the reply type, keyword, match
 * type and target WeChat IDs. id is set when editing, so that the existing reply itself is left
 * out of the check.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.common.dto.Operator;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 好友关键词回复检查请求
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class FriendKeywordReplyCheckReq extends Operator {

    private static final long serialVersionUID = 1L;

    /**
     * 回复ID，修改时排除自身
     */
    private Long id;

    /**
     * 回复类型，见 FriendMsgReplyType
     */
    private Integer rtype;

    /**
     * 关键词
     */
    private String keyword;

    /**
     * 匹配类型，见 KeywordMatchType
     */
    private Integer type;

    /**
     * 微信号id
     */
    private List<String> wechatIds;
}
