/*
 * Models the XML body of a mini program share message as nested Jackson XML beans, rooted at a msg
 * element: msg holds an appmsg block, which holds weappinfo, which in turn holds videopageinfo.
 * Lombok's @Data supplies the accessors Jackson binds through, and explicit annotations map
 * lowercase element names onto camel-case fields.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

@JacksonXmlRootElement(localName = "msg")
@Data
public class WxMiniProgramMsg {

    /**
     * With no annotation the element name is the field name itself, so this binds to appmsg.
     */
    private MiniProgramAppMsg appmsg;

    @JacksonXmlProperty(localName = "fromusername")
    private String fromUsername;

    /**
     * Boxed integers stay null when their element is absent instead of defaulting to zero.
     */
    private Integer scene;

    @JacksonXmlProperty(localName = "commenturl")
    private String commentUrl;

    /**
     * Adds mini program fields to those inherited from AppMsg, so one appmsg element fills both
     * sets.
     */
    @Data
    public static class MiniProgramAppMsg extends AppMsg {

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

        private String extinfo;

        @JacksonXmlProperty(localName = "androidsource")
        private Integer androidSource;

        @JacksonXmlProperty(localName = "sourceusername")
        private String sourceUsername;

        @JacksonXmlProperty(localName = "sourcedisplayname")
        private String sourceDisplayName;

        @JacksonXmlProperty(localName = "mediatagname")
        private String mediaTagName;

        private String md5;

        @JacksonXmlProperty(localName = "weappinfo")
        private WeappInfo weappInfo;
    }

    @Data
    public static class WeappInfo {

        /**
         * CDATA marking affects how the value is written: page paths and URLs are emitted inside
         * CDATA sections, leaving characters such as & and ? unescaped.
         */
        @JacksonXmlProperty(localName = "pagepath")
        @JacksonXmlCData
        private String pagePath;

        private String username;
        private String appid;
        private Integer version;
        private Integer type;

        @JacksonXmlProperty(localName = "weappiconurl")
        @JacksonXmlCData
        private String weappIconUrl;

        /**
         * Unannotated, so the element keeps the camel-case name shareId rather than a lowercase
         * one.
         */
        @JacksonXmlCData
        private String shareId;

        @JacksonXmlProperty(localName = "appservicetype")
        private String appServiceType;

        @JacksonXmlProperty(localName = "videopageinfo")
        private VideoPageInfo videoPageInfo;
    }

    /**
     * Thumbnail size and source flag of a video page, nested under weappinfo as videopageinfo.
     */
    @Data
    public static class VideoPageInfo {

        @JacksonXmlProperty(localName = "thumbwidth")
        private Integer thumbWidth;

        @JacksonXmlProperty(localName = "thumbheight")
        private Integer thumbHeight;

        @JacksonXmlProperty(localName = "fromopensdk")
        private Integer fromOpenSdk;
    }
}
