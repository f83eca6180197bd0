/*
 * Sends each media kind from a fresh friend and checks two results: the one text pushed back and
 * whether the friend was filed into the label group. A kind with its own default reply gets that
 * reply, and any other kind gets DEFAULT. Every business customer id comes from newBu, so rows of
 * earlier runs don't match. For an image inside a fission plan, replies are queued in
 * logic_interval_send_message instead of pushed.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Friend image, voice, video, file, gif, link and mini program: tagged by kind, then the kind's default
 * reply, else the general one; an image in a fission plan queues the task-complete and reward messages.
 */
class FriendMediaTest extends FriendTestSupport {

    /**
     * Type 49 messages carry this appmsg XML, and its inner type decides the kind: 6 is answered
     * as a file, while 5 and 33 fall back to DEFAULT.
     */
    private static String appMsg(int type) {
        return "<msg><appmsg><title>t</title><type>" + type + "</type></appmsg></msg>";
    }

    @Test
    void eachKindIsTaggedAndAnswered() throws Exception {
        long bu = newBu();
        String robot = uid("wxid_robot");
        robot(robot, bu);
        defaultReply(robot, bu, "DEFAULT", text("default reply"));
        defaultReply(robot, bu, "IMAGE", text("got image"));
        defaultReply(robot, bu, "VOICE", text("got voice"));
        defaultReply(robot, bu, "FILE", text("got file"));
        long group = insert("INSERT INTO wechat_chat_room_group (NAME, BUSINESS_CUSTOMER_ID) VALUES ('tag', ?)", bu);
        // tagged kinds: image 3, voice 5, file 6, link 7, mini program 8 (not video 4)
        jdbc.update("INSERT INTO logic_auto_wechat_label (WECHAT_ID, LABEL_IDS, RTYPES_STR, MERCHANT_ID) VALUES (?,?,?,?)",
                robot, "[{\"labelId\":" + group + ",\"flowLevelId\":5}]", "3,5,6,7,8", bu);

        // Each case lists the message type, the content, the only text expected back, and whether
        // the talker is tagged. Video 43, gif 47 and appmsg 5 are untagged, while 495, 523 and
        // appmsg 33 are tagged but get DEFAULT.
        Object[][] cases = {
            {3, "img", "got image", true}, {34, "voice", "got voice", true}, {43, "video", "default reply", false},
            {49, appMsg(6), "got file", true}, {47, "gif", "default reply", false}, {495, "link", "default reply", true},
            {49, appMsg(5), "default reply", false}, {523, "mini", "default reply", true}, {49, appMsg(33), "default reply", true}};
        for (Object[] c : cases) {
            String talker = uid("wxid_friend");
            dispatch(message(robot, talker, (Integer) c[0], (String) c[1]));
            // texts returns every push in order, so comparing with a one-element list also fails
            // on a second reply.
            assertEquals(List.of(c[2]), texts(robot, talker), c[0] + " " + c[1]);
            int tagged = jdbc.queryForObject("SELECT COUNT(*) FROM wechat_account_group_relation WHERE WECHAT_ID = ? AND GROUP_ID = ?",
                    Integer.class, talker, group);
            assertEquals((Boolean) c[3] ? 1 : 0, tagged, c[0] + " " + c[1]);
        }
    }

    @Test
    void imageInAFissionPlanQueuesTaskCompleteAndRewardOnce() throws Exception {
        long bu = newBu();
        String robot = uid("wxid_robot");
        robot(robot, bu);
        defaultReply(robot, bu, "DEFAULT", text("default reply"));
        long fission = plan("fission_plan", bu);
        config(fission, 27, robot, null, null);
        // The type 25 row holds intervalTime 0, intervalAuditTime 1 and the task text, and the
        // type 26 row holds the reward text.
        config(fission, 25, null, "{\"intervalTime\":0,\"intervalAuditTime\":1,\"replyMessages\":[{\"type\":1,\"content\":\"task received\",\"seq\":1}]}", null);
        config(fission, 26, null, "{\"replyMessages\":[{\"type\":1,\"content\":\"your reward\",\"seq\":1}]}", null);
        String talker = uid("wxid_friend");
        // After two images from the same talker, exactly two rows are queued, REPLY_TYPE 6 then 7
        // in id order, and nothing is pushed directly.
        dispatch(message(robot, talker, 3, "img"));
        dispatch(message(robot, talker, 3, "img"));
        List<Integer> types = jdbc.queryForList("SELECT m.REPLY_TYPE FROM logic_interval_send_message m JOIN logic_interval_send_message_member mm"
                + " ON mm.INTERVAL_SEND_MESSAGE_ID = m.ID WHERE m.WECHAT_ID = ? AND mm.MEMBER_WECHAT_ID = ? ORDER BY m.ID", Integer.class, robot, talker);
        assertEquals(List.of(6, 7), types);
        assertTrue(pushes(robot, talker).isEmpty());
    }
}
