package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.List;

import lombok.Data;

/**
 * Maps the group-join system message: a "sysmsg" root holding a "sysmsgtemplate" whose
 * "content_template" carries the template text and the named links ("username", "names",
 * "adder", "from", ...), each with its member list.
 */
@Data
@JacksonXmlRootElement(localName = "sysmsg")
public class JoinGroupMsg {

    @JacksonXmlProperty(localName = "sysmsgtemplate")
    private SysMsgTemplate sysMsgTemplate;

    @Data
    public static class SysMsgTemplate {
        @JacksonXmlProperty(localName = "content_template")
        private ContentTemplate contentTemplate;
    }

    @Data
    public static class ContentTemplate {
        private String template;
        @JacksonXmlElementWrapper(localName = "link_list")
        @JacksonXmlProperty(localName = "link")
        private List<Link> linklist;
    }

    @Data
    public static class Link {
        @JacksonXmlProperty(localName = "name", isAttribute = true)
        private String name;
        @JacksonXmlElementWrapper(localName = "memberlist")
        @JacksonXmlProperty(localName = "member")
        private List<Member> memberList;
    }

    @Data
    public static class Member {
        private String username;
        private String nickname;
    }
}
