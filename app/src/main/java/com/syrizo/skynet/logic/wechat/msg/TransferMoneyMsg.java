/*
 * Maps the XML of a money-transfer chat message, rooted at a msg element, onto Java objects for
 * Jackson XML binding. The root holds one appmsg child whose type extends AppMsg with
 * transfer-specific elements, and the payment details sit in a nested wcpayinfo element bound by
 * WechatPayInfo. Lombok @Data generates the accessors Jackson uses.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

/**
 * 转账消息
 */
@Data
@JacksonXmlRootElement(localName = "msg")
public class TransferMoneyMsg {

    /**
     * With no annotation, Jackson binds this field to a child element named appmsg, the field name
     * itself.
     */
    private TransferMoneyAppMsg appmsg;

    @Data
    public static class TransferMoneyAppMsg extends AppMsg {

        private String action;

        private String content;

        @JacksonXmlProperty(localName = "lowurl")
        private String lowUrl;

        private String extinfo;

        @JacksonXmlProperty(localName = "wcpayinfo")
        private WechatPayInfo wechatPayInfo;
    }

    @Data
    public static class WechatPayInfo {

        /**
         * Boxed numeric types let a missing element stay null instead of defaulting to zero.
         */
        @JacksonXmlProperty(localName = "paysubtype")
        private Integer paySubType;

        @JacksonXmlProperty(localName = "feedesc")
        private String feeDesc;

        @JacksonXmlProperty(localName = "transcationid")
        private String transcationId;

        @JacksonXmlProperty(localName = "transferid")
        private String transferId;

        @JacksonXmlProperty(localName = "invalidtime")
        private Long invalidTime;

        @JacksonXmlProperty(localName = "begintransfertime")
        private Long beginTransferTime;

        @JacksonXmlProperty(localName = "effectivedate")
        private Integer effectiveDate;

        /**
         * The explicit localName maps the underscored element name onto the camel-case field.
         */
        @JacksonXmlProperty(localName = "pay_memo")
        private String payMemo;
    }
}
