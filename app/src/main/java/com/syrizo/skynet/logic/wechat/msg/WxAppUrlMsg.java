/*
 * Binds an XML document rooted at "msg" to Java objects with Jackson XML annotations, while Lombok
 * generates the accessors, equals, hashCode and toString.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;
import lombok.Data;

@Data
@JacksonXmlRootElement(localName = "msg")
public class WxAppUrlMsg {
    /**
     * Bound to the "appmsg" child element, because the field name already matches it.
     */
    private AppUrlMsg appmsg;

    @Data
    public static class AppUrlMsg extends AppMsg {
        private String action;
        /**
         * localName maps lowercase XML element names onto camelCase fields, while unannotated
         * fields such as action and extinfo use their own names.
         */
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
    }
}
