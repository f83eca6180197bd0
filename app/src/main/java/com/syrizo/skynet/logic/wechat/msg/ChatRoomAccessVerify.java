package com.syrizo.skynet.logic.wechat.msg;

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement;

import java.util.List;

import lombok.Data;

/**
 * Maps the invitation-approval system message (type 10002): a "sysmsg" root holding
 * "NewXmlChatRoomAccessVerifyApplication" with the inviter, the invited members and the room.
 */
@Data
@JacksonXmlRootElement(localName = "sysmsg")
public class ChatRoomAccessVerify {

    @JacksonXmlProperty(localName = "NewXmlChatRoomAccessVerifyApplication")
    private VerifyApplication verifyApplication;

    @Data
    public static class VerifyApplication {
        private Link link;
        @JacksonXmlProperty(localName = "RoomName")
        private String roomName;
    }

    @Data
    public static class Link {
        @JacksonXmlProperty(localName = "memberlist")
        private MamberList memberList;
        @JacksonXmlProperty(localName = "inviterusername")
        private String inviterUsername;
    }

    /**
     * The member elements sit directly under memberlist, beside memberlistsize.
     */
    @Data
    public static class MamberList {
        @JacksonXmlElementWrapper(useWrapping = false)
        @JacksonXmlProperty(localName = "member")
        private List<Member> members;
    }

    @Data
    public static class Member {
        private String username;
        private String nickname;
    }
}
