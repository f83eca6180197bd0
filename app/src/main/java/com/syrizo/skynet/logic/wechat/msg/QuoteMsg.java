/*
 * Binds the XML of a quote message through Jackson: the root msg element holds an appmsg element,
 * read into QuoteAppMsg, whose refermsg child is read into ReferMsg and describes the message
 * being quoted. Lombok @Data generates the accessors, and fields without an annotation bind to
 * elements named like the field.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

/**
 * 表示引用消息
 */
@Data
@JacksonXmlRootElement(localName = "msg")
public class QuoteMsg {

    /**
     * With no annotation, this binds to the element named appmsg.
     */
    private QuoteAppMsg appmsg;

    @JacksonXmlProperty(localName = "fromusername")
    private String fromUsername;
    private Integer scene;
    @JacksonXmlProperty(localName = "commenturl")
    private String commentUrl;

    @Data
    public static class QuoteAppMsg extends AppMsg {
        private String username;
        private String action;
        @JacksonXmlProperty(localName = "showtype")
        private Integer showType;
        private String content;
        @JacksonXmlProperty(localName = "lowurl")
        private String lowUrl;
        @JacksonXmlProperty(localName = "dataurl")
        private String dataUrl;
        @JacksonXmlProperty(localName = "lowdataurl")
        private String lowDataUrl;
        /**
         * Stays null when the appmsg element has no refermsg child.
         */
        @JacksonXmlProperty(localName = "refermsg")
        private ReferMsg referMsg;
    }

    @Data
    public static class ReferMsg {
        /**
         * Boxed, so a missing type element gives null rather than 0.
         */
        private Integer type;
        private String svrid;
        private String fromusr;
        private String chatusr;
        private String content;
        @JacksonXmlProperty(localName = "displayname")
        private String displayName;
        @JacksonXmlProperty(localName = "msgsource")
        private String msgSource;
    }
}
