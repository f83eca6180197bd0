/*
 * Binds a contact-card message whose data is carried entirely as attributes on a single msg root
 * element, not as child elements. Every field sets isAttribute so Jackson reads it from an
 * attribute of that root; fields without a localName use the field name as the attribute name.
 * Lombok @Data supplies the getters and setters.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

/**
 * 企微名片
 */
@Data
@JacksonXmlRootElement(localName = "msg")
public class WeworkCardMsg {

    @JacksonXmlProperty(localName = "bigheadimgurl", isAttribute = true)
    private String bigHeadImgUrl;

    @JacksonXmlProperty(localName = "smallheadimgurl", isAttribute = true)
    private String smallHeadImgUrl;

    @JacksonXmlProperty(isAttribute = true)
    private String username;

    @JacksonXmlProperty(isAttribute = true)
    private String nickname;

    /**
     * Boxed Integer, so an absent sex attribute leaves null rather than 0.
     */
    @JacksonXmlProperty(isAttribute = true)
    private Integer sex;

    @JacksonXmlProperty(localName = "openimappid", isAttribute = true)
    private String openImAppId;

    @JacksonXmlProperty(localName = "openimcustominfo", isAttribute = true)
    private String openImCustomInfo;

    @JacksonXmlProperty(isAttribute = true)
    private String ticket;

    @JacksonXmlProperty(localName = "openimdesc", isAttribute = true)
    private String openImDesc;

    @JacksonXmlProperty(localName = "openimdescicon", isAttribute = true)
    private String openImDescIcon;

    /**
     * The explicit localName maps the underscored attribute name onto the camel-case field.
     */
    @JacksonXmlProperty(localName = "tp_ticket", isAttribute = true)
    private String tpTicket;
}
