/*
 * Create-or-update request for a friend keyword label rule that binds rule types and keywords to
 * WeChat ids and labels. validate checks the fields in order and throws IllegalArgumentException
 * at the first failure, ending with each LabelItemDto's own validate.
 */
package com.syrizo.skynet.logic.service.reply.dto.label;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.logic.service.common.dto.Operator;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;
import com.syrizo.skynet.logic.service.util.KeywordUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import lombok.ToString;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * description: 好友关键词标签配置req
 */
@Data
@ToString(callSuper = true)
public class FriendKeywordLabelReq extends Operator implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id
     */
    private Long id;

    /**
     * wechatIds
     */
    private List<String> wechatIds;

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
    private List<LabelItemDto>  labelItemDtoList;

    /**
     * 规则类型
     */
    private List<Integer> rtypes;

    public void validate() {
        Preconditions.checkArgument(getOperatorId() != null, "operatorId不能为空");
        Preconditions.checkArgument(getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(getNodeId() != null, "nodeId不能为空");
        // This check runs before the loop below, so a null list fails here with
        // IllegalArgumentException rather than a NullPointerException.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(rtypes), "rtypes bot null");
        for (Integer rtype : rtypes) {
            // Any code for which FriendMsgReplyType.getType returns null is rejected.
            Preconditions.checkArgument(Objects.nonNull(FriendMsgReplyType.getType(rtype)),"rtype illegal");
        }
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(getWechatIds()), "wechatIds不能为空");
       for (String wechatId : wechatIds) {
           // A list like ["a", " "] passes the emptiness check above but fails here on the blank
           // entry.
           Preconditions.checkArgument(StringUtils.isNoneBlank(wechatId), "wechatId不能为空");
       }

        // 当类型为关键词 精准关键词与模糊关键词必须传入一个
        if (rtypes.contains(FriendMsgReplyType.KEYWORD.getValue())) {
            // This applies only to the keyword type: at least one keyword must be non-blank, and
            // only a non-blank fuzzy keyword is checked further.
            Preconditions.checkArgument(!StringUtils.isAllBlank(accurateKeyword, fuzzyKeyword), "关键词设置不能为空");
            // 有模糊关键词则校验
            if (StringUtils.isNotBlank(fuzzyKeyword)) {
                KeywordUtil.validateFuzzyKeyword(fuzzyKeyword);
            }
        }
        // Labels are required whatever the rule types are.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(labelItemDtoList), "选择的标签不能为空");
        labelItemDtoList.stream().forEach(LabelItemDto::validate);
    }
}
