package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;

/**
 * Maps the friend-request message: a "msg" root whose attributes carry the applicant and the
 * request text.
 */
@Data
@JacksonXmlRootElement(localName = "msg")
public class WaitJoinFriendEvent {
    @JacksonXmlProperty(localName = "fromusername", isAttribute = true)
    private String fromUsername;
    @JacksonXmlProperty(localName = "fromnickname", isAttribute = true)
    private String fromNickname;
    /**
     * 申请添加好友的验证内容
     */
    @JacksonXmlProperty(localName = "content", isAttribute = true)
    private String content;
}
