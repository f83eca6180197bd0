/*
 * Binds a msgsource XML element to three fields through Jackson XML annotations. Lombok generates
 * the accessors.
 */
package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlCData;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import lombok.Data;

@JacksonXmlRootElement(localName = "msgsource")
@Data
public class AtUserList {

    private Integer silence;
    @JacksonXmlProperty(localName = "membercount")
    private Integer memberCount;
    /**
     * Serialized as a CDATA section, so its text is written without escaping.
     */
    @JacksonXmlProperty(localName = "atuserlist")
    @JacksonXmlCData
    private String atUserList;
}
