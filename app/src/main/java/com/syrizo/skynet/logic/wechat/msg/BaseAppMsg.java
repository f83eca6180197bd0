/*
 * Maps a msg XML element that holds a nested AppMsg, the sender, the scene and a comment URL.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;

@Data
@JacksonXmlRootElement(localName = "msg")
public class BaseAppMsg {

    private AppMsg appmsg;
    /**
     * Lowercase XML element names are bound to camelCase fields here.
     */
    @JacksonXmlProperty(localName = "fromusername")
    private String fromUsername;
    private Integer scene;
    @JacksonXmlProperty(localName = "commenturl")
    private String commentUrl;
}
