/*
 * Maps the XML of a WeChat red packet message onto plain Java objects through Jackson's XML data
 * binding, with the root element msg bound to RedPackMsg. The appmsg child becomes RedPackAppMsg.
 * RedPackAppMsg keeps what it inherits from AppMsg and adds payment details from wcpayinfo and
 * sticker data from emoji. Lombok's @Data supplies the accessors, equals, hashCode and toString
 * for each class.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

/**
 * @Description 微信红包消息解析
 */
@Data
@JacksonXmlRootElement(localName = "msg")
public class RedPackMsg {
    /**
     * With no annotation, Jackson binds this field to the child element that shares its name,
     * appmsg, and leaves it null when the element is absent.
     */
    private RedPackAppMsg appmsg;
    /**
     * The annotation maps the lowercase XML element name onto a camel-case field, a pattern
     * repeated throughout these classes.
     */
    @JacksonXmlProperty(localName = "fromusername")
    private String fromUsername;

    @Data
    public static class RedPackAppMsg extends AppMsg{
        @JacksonXmlProperty(localName = "wcpayinfo")
        private WechatPayInfo wechatPayInfo;
        private Emoji emoji;
    }

    @Data
    public static class Emoji{
        private String md5;
        /**
         * Wrapper types rather than primitives, so a missing element reads as null instead of 0.
         */
        private Integer type;
        private Integer width;
        private Integer height;
        private Integer len;
        private String aeskey;
        /**
         * The element name is bound exactly as cndurl is spelled in the XML.
         */
        @JacksonXmlProperty(localName = "cndurl")
        private String cndUrl;
        @JacksonXmlProperty(localName = "encrypturl")
        private String encryptUrl;
        @JacksonXmlProperty(localName = "externurl")
        private String externUrl;
        @JacksonXmlProperty(localName = "externmd5")
        private String externMd5;
        @JacksonXmlProperty(localName = "productid")
        private String productId;
        @JacksonXmlProperty(localName = "designerid")
        private String designerId;
        @JacksonXmlProperty(localName = "attachedtext")
        private String attachedText;
    }

    @Data
    public static class WechatPayInfo {
        @JacksonXmlProperty(localName = "templateid")
        private String templateId;
        private String url;
        @JacksonXmlProperty(localName = "iconurl")
        private String iconUrl;
        @JacksonXmlProperty(localName = "receivertitle")
        private String receiverTitle;
        @JacksonXmlProperty(localName = "sendertitle")
        private String senderTitle;
        @JacksonXmlProperty(localName = "scenetext")
        private String sceneText;
        @JacksonXmlProperty(localName = "senderdes")
        private String senderDes;
        @JacksonXmlProperty(localName = "receiverdes")
        private String receiverDes;
        @JacksonXmlProperty(localName = "nativeurl")
        private String nativeUrl;
        @JacksonXmlProperty(localName = "sceneid")
        private Integer sceneId;
        @JacksonXmlProperty(localName = "innertype")
        private Integer innerType;
        @JacksonXmlProperty(localName = "paymsgid")
        private String payMsgId;

        @JacksonXmlProperty(localName = "expressionurl")
        private String expressionUrl;
        /**
         * Kept as text, unlike the numeric sceneId and innerType.
         */
        @JacksonXmlProperty(localName = "expressiontype")
        private String expressionType;
        @JacksonXmlProperty(localName = "locallogoicon")
        private String localLogoIcon;
        @JacksonXmlProperty(localName = "invalidtime")
        private Long invalidTime;
        private String broaden;
    }


}
