/*
 * Request DTO for a keyword auto reply to WeChat friends. The constructor gives LogicReplyDto
 * WECHAT and KEY_WORD_REPLY, and the request adds the reply type rtype, the target WeChat ids and
 * one keyword rule.
 */
package com.syrizo.skynet.logic.service.reply.dto.req;

import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.LogicReplyDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

/**
 * With callSuper = false, equals and hashCode compare only rtype, wechatIds and keyWord, so
 * requests that differ only in inherited fields count as equal, while toString still prints the
 * parent's fields.
 */
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Data
public class FriendKeywordReplyReq extends LogicReplyDto {

    private static final long serialVersionUID = 1L;

    public FriendKeywordReplyReq() {
        super(AutoReplyRelationType.WECHAT, AutoReplyType.KEY_WORD_REPLY);
    }

    /**
     * 回复类型
     */
    private Integer rtype;
    
    /**
     * 微信号id
     */
    private List<String> wechatIds;
    
    /**
     * 关键字 规则
     */
    private AutoReplyWordDto keyWord;

}
