/*
 * Calls PushMsgService.pushMessage directly for each reply type code and checks the request the
 * fake link received. push counts the link calls for robot before the call and returns only the
 * calls added after it, joined by newlines. Types whose content is a row id (material, mini
 * program, news, activity, drainage and fission plans) and the room and contact cards first insert
 * those rows.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.logic.service.client.PushMsgService;

/**
 * Each reply type of AutoReplyMessageType that a configured reply holds builds its request to the link.
 */
class PushReplyTypesTest extends FriendTestSupport {

    @Autowired
    private PushMsgService pushMsgService;

    /**
     * A fresh id per test run, so push's filter on args[0].wid sees only this test's calls.
     */
    private String robot;

    /** Pushes one part to {@code to} and answers what the link got for it, as JSON text. */
    private String push(String to, int type, Object content) throws Exception {
        // This slicing relies on linkCalls returning the recorded calls in order, with new ones
        // appended at the end.
        int before = linkCalls(c -> robot.equals(c.path("args").path(0).path("wid").asText())).size();
        // Content is passed as text, so row ids become their decimal string; the call must return
        // true.
        assertTrue(pushMsgService.pushMessage(robot, to, type, String.valueOf(content), null), "type " + type);
        List<String> calls = linkCalls(c -> robot.equals(c.path("args").path(0).path("wid").asText())).stream()
                .map(Object::toString).collect(Collectors.toList());
        // A push that makes several link calls gives several lines, which lets the invite check
        // below count calls by splitting on the newline.
        return String.join("\n", calls.subList(before, calls.size()));
    }

    /**
     * Fails on the first missing part and prints the whole request.
     */
    private static void contains(String request, String... parts) {
        for (String part : parts) {
            assertTrue(request.contains(part), part + " in " + request);
        }
    }

    @Test
    void eachReplyTypeBuildsItsPush() throws Exception {
        robot = uid("wxid_robot");
        String to = uid("wxid_friend");
        contains(push(to, 1, "plain"), "\"textPushMessage\":{\"content\":\"plain\"}");
        contains(push(to, 2, "http://x/a.jpg"), "\"imageUrl\":\"http://x/a.jpg\"");
        contains(push(to, 43, "http://x/a.mp4"), "\"videoUrl\":\"http://x/a.mp4\"");
        contains(push(to, 34, "http://x/a.mp3"), "\"voiceUrl\":\"http://x/a.mp3\"");
        contains(push(to, 3, "wxid_card"), "\"bcardPushMessage\":{\"wid\":\"wxid_card\"}");
        // Type 9 is built from the url: the pdf gives a file push with fileName taken from title,
        // while the png on the next line gives an image push.
        contains(push(to, 9, "{\"title\":\"doc\",\"url\":\"http://x/doc.pdf\"}"), "\"fileName\":\"doc\"", "http://x/doc.pdf");
        contains(push(to, 9, "{\"title\":\"pic\",\"url\":\"http://x/p.png\"}"), "\"imageUrl\":\"http://x/p.png\"");
        contains(push(to, 10, "{\"title\":\"t\",\"desc\":\"d\",\"url\":\"http://x/l\",\"thumbUrl\":\"http://x/i\"}"),
                "\"linkUrl\":\"http://x/l\"", "\"desc\":\"d\"");
        // Type 0 takes a material id and sends that row's CONTENT.
        long material = insert("INSERT INTO material (M_TYPE, TITLE, CONTENT) VALUES ('text', 'm', 'material text')");
        contains(push(to, 0, material), "material text");
        long mini = insert("INSERT INTO small_routine (USER_NAME, NICK_NAME, TITLE, URL, PAGE_PATH) VALUES ('gh_app', 'App', 'mini', 'http://x/m', 'p/i')");
        // Type 104 takes a small_routine id and builds an applet push with its PAGE_PATH.
        contains(push(to, 104, mini), "\"appletPushMessage\"", "\"pagePath\":\"p/i\"");
        long news = insert("INSERT INTO official_account_material_news (TITLE, DIGEST, URL, COVER) VALUES ('news', 'nd', 'http://x/n', 'http://x/c')");
        // Type 201 takes a news id and builds a link push, with DIGEST as desc.
        contains(push(to, 201, news), "\"linkUrl\":\"http://x/n\"", "\"desc\":\"nd\"");
        long acti = insert("INSERT INTO official_acti (NAME, CONTENT, COVER) VALUES ('acti', '{\"autoResp\":\"acti text\"}', 'http://x/ac.png')");
        // Type 202 takes an activity id and sends autoResp from its CONTENT JSON plus COVER as an
        // image.
        contains(push(to, 202, acti), "acti text", "\"imageUrl\":\"http://x/ac.png\"");

        long drainage = insert("INSERT INTO drainage_plan (NAME, CODE, MARKETING_PLAN_TYPE, BUSINESS_CUSTOMER_ID) VALUES ('d', 'DCODE', 3, 1)");
        config(drainage, 61, null, "{\"deliveryPatterMessages\":[{\"seq\":1,\"type\":1,\"content\":\"join us\"}]}", null);
        contains(push(to, 101, drainage), "join us\\nhttp://127.0.0.1:8080/wechat/", "DCODE");
        long fission = insert("INSERT INTO fission_plan (NAME, CODE, MARKETING_PLAN_TYPE, BUSINESS_CUSTOMER_ID) VALUES ('f', 'FCODE', 4, 1)");
        config(fission, 21, null, "{\"deliveryPatterMessages\":[{\"seq\":1,\"type\":1,\"content\":\"invite friends\"}]}", null);
        // The fission plan needs both config 21 (the delivery text) and config 22 before type 102
        // builds the same text-plus-link form.
        config(fission, 22, null, "{\"isOpenGuide\":0}", null);
        contains(push(to, 102, fission), "invite friends\\nhttp://127.0.0.1:8080/wechat/", "FCODE");

        // cards of a room's owner and of a contact, and the join-group card inviting the talker
        String room = uid("room") + "@chatroom";
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, OWNER, MEMBER_COUNT) VALUES (?, ?, 'wxid_owner', 10)", robot, room);
        // Type 105 ignores its content and pushes the card of the room's OWNER.
        contains(push(room, 105, ""), "\"bcardPushMessage\":{\"wid\":\"wxid_owner\"}");
        jdbc.update("INSERT INTO wechat_contact (WECHAT_ID, USERNAME, NICK_NAME) VALUES (?, 'wxid_contact', 'C')", robot);
        contains(push(room, 106, "{\"list\":[{\"robotId\":\"" + robot + "\",\"wechatId\":\"wxid_contact\",\"chatroomId\":\"" + room + "\"}]}"),
                "\"bcardPushMessage\":{\"wid\":\"wxid_contact\"}");
        // Type 103 invites the recipient into the first listed room that has space.
        String invite = push(to, 103, "{\"chatroomIds\":[\"" + room + "\"],\"chatroomMaxMemberCount\":500}");
        contains(invite, "\"method\":\"inviteToRoom\"", "\"targetRoomId\":\"" + room + "\"", "\"targetIds\":[\"" + to + "\"]");
        // An invite is a single link call.
        assertEquals(1, invite.split("\n").length);
        // a room at its limit is passed over for the next one with space
        String full = uid("room") + "@chatroom";
        // MEMBER_COUNT 500 equals chatroomMaxMemberCount, so this room is listed first yet skipped
        // for the room with 10.
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, OWNER, MEMBER_COUNT) VALUES (?, ?, 'wxid_owner', 500)", robot, full);
        contains(push(uid("wxid_friend"), 103, "{\"chatroomIds\":[\"" + full + "\",\"" + room + "\"],\"chatroomMaxMemberCount\":500}"),
                "\"targetRoomId\":\"" + room + "\"");
    }
}
