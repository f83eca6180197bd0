/*
 * Maps a msg XML element whose appmsg child carries the common AppMsg fields plus a webviewshared
 * block of link-sharing data.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;

@Data
@JacksonXmlRootElement(localName = "msg")
public class LinkCardMsg {

    private LinkAppMsg appmsg;

    /**
     * Inherits the AppMsg fields, so they bind from the same appmsg element as webviewshared.
     */
    @Data
    public static class LinkAppMsg extends AppMsg {
        @JacksonXmlProperty(localName = "webviewshared")
        private WebViewShared webViewShared;
    }

    /**
     * Its unannotated fields bind to child elements named exactly like them.
     */
    @Data
    public static class WebViewShared {
        private String shareUrlOriginal;
        private String shareUrlOpen;
        private String jsAppId;
        private String publisherId;
    }
}
