/*
 * Publishes a friend's plain text to the message topic and polls the link log until the robot's
 * DEFAULT reply is pushed. It then checks that the same message from a robot with no account row
 * leads to no push.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * A friend text published to the message topic reaches the robot's default reply.
 */
class FriendDefaultReplyTest extends FriendTestSupport {

    @Test
    void friendTextGetsTheDefaultReplyAndAnUnknownRobotNone() throws Exception {
        String robot = uid("wxid_robot");
        String talker = uid("wxid_friend");
        robot(robot, 11);
        defaultReply(robot, 11, "DEFAULT", text("hello from robot"));

        publish(message(robot, talker, 1, "anyone there?"));
        // The await only waits for the first push; the size check after it fails if the reply was
        // pushed twice.
        assertTrue(await(20, () -> !pushes(robot, talker).isEmpty()));
        List<JsonNode> pushes = pushes(robot, talker);
        assertEquals(1, pushes.size());
        assertEquals("hello from robot", pushes.get(0).path("args").path(0).path("textPushMessage").path("content").asText());

        // a robot without an account row: dropped
        String stranger = uid("wxid_unknown");
        publish(message(stranger, talker, 1, "anyone there?"));
        // A drop leaves nothing to await, so a fixed three-second pause gives the message time to
        // be handled before its absence is checked.
        Thread.sleep(3000);
        assertTrue(pushes(stranger, talker).isEmpty());
    }
}
