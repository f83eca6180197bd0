/*
 * Tests the scheduled sender of queued interval messages end to end through the database. Each
 * test inserts waiting message rows and their member rows with queued, then polls STATUS through
 * status until the program marks rows sent. It then checks the pushes made and the rows added. The
 * first test mixes due room and friend rows, a not-yet-due room row that is sent early because of
 * its member count, and rows that must keep waiting. The second checks the reward row that follows
 * a sent fission success row: its card, its delay and its copied member.
 */
package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The queued-message sender (S1), run by the program's schedule: due rows are pushed (room rows @ their
 * members, friend rows to their member) and marked sent; a room row not yet due goes early once its
 * member count reaches its interval; a sent FISSION_TASK_SUCCESS row gives a FISSION_TASK_REWARD row.
 */
class IntervalSendTest extends GroupTestSupport {

    /** A waiting row sent {@code seconds} from now, with its members; returns its id. */
    private long queued(String robot, String room, int replyType, String message, int seconds, int memberInterval,
            long categoryId, int auditMinutes, String... members) {
        // SEND_TIME is computed by the database as NOW() plus seconds, so a negative value such as
        // -1 makes the row already due and 3600 keeps it an hour away. STATUS is not given here,
        // so the row starts at the table default, which the tests expect to be 0.
        long id = insert("INSERT INTO logic_interval_send_message (WECHAT_ID, WECHAT_ROOM_NAME, MESSAGE, REPLY_TYPE,"
                + " FISSION_CATEGORY_ID, MEMBER_INTERVAL, SEND_TIME, INTERVAL_AUDI_TIME)"
                + " VALUES (?, ?, ?, ?, ?, ?, NOW() + INTERVAL ? SECOND, ?)",
                robot, room, message, replyType, categoryId, memberInterval, seconds, auditMinutes);
        // One member row per varargs entry, tied to the new id and the same room name; with no
        // members, none are written.
        for (String member : members) {
            jdbc.update("INSERT INTO logic_interval_send_message_member (INTERVAL_SEND_MESSAGE_ID, WECHAT_ROOM_NAME,"
                    + " MEMBER_WECHAT_ID) VALUES (?, ?, ?)", id, room, member);
        }
        return id;
    }

    /**
     * Reads the row's STATUS; the tests treat 0 as waiting and 1 as sent.
     */
    private int status(long id) {
        return jdbc.queryForObject("SELECT STATUS FROM logic_interval_send_message WHERE ID = ?", Integer.class, id);
    }

    @Test
    void dueRowsAndRoomRowsWithEnoughMembersAreSent() throws Exception {
        String robot = uid("wxid_bot");
        String room = uid("room") + "@chatroom";
        String early = uid("room") + "@chatroom";
        String waiting = uid("room") + "@chatroom";
        String friend = uid("wxid_friend");
        String friendLater = uid("wxid_friend");
        String a = uid("wxid_a");
        String b = uid("wxid_b");
        // Due one second ago, member interval 0, two members: expected to be sent to its room with
        // a and b.
        long due = queued(robot, room, 1, textReply("due welcome"), -1, 0, 0, 0, a, b);
        // Due only in an hour, but its interval 2 equals its two members, so it is expected to go
        // out early.
        long enough = queued(robot, early, 1, textReply("early welcome"), 3600, 2, 0, 0, a, b);
        // Interval 3 with only two members: it must stay waiting.
        long notEnough = queued(robot, waiting, 1, textReply("later welcome"), 3600, 3, 0, 0, a, b);
        // Friend rows use reply type 4 and an empty room name, so their push is looked up by the
        // friend's id.
        long friendDue = queued(robot, "", 4, textReply("friend welcome"), -1, 0, 0, 0, friend);
        // One member and interval 1, yet expected to stay waiting, so the early rule is expected
        // only for room rows.
        long friendNotDue = queued(robot, "", 4, textReply("friend later"), 3600, 1, 0, 0, friendLater);

        // The negative checks run only after this wait, once the sender has already handled the
        // due rows.
        assertTrue(await(20, () -> status(due) == 1 && status(enough) == 1 && status(friendDue) == 1));
        String call = pushList(room, "due welcome").get(0).toString();
        // The first push for the room must list the members as a JSON array, a before b.
        assertTrue(call.contains("[\"" + a + "\",\"" + b + "\"]"), call);
        assertEquals(1, pushes(early, "early welcome"));
        assertEquals(1, pushes(friend, "friend welcome"));
        assertEquals(0, status(notEnough));
        assertEquals(0, status(friendNotDue));
        assertEquals(0, pushes(waiting, "later welcome") + pushes(friendLater, "friend later"));
    }

    @Test
    void aSentFissionSuccessRowGivesARewardRowWithTheCard() throws Exception {
        String robot = uid("wxid_bot");
        String room = uid("room") + "@chatroom";
        String member = uid("wxid_a");
        // A category id taken from the clock and kept below 1e9, so each run is likely to get its
        // own market config.
        long category = System.nanoTime() % 1_000_000_000L;
        // The reward row's MESSAGE is later checked for this config's card wechatId and reply
        // content.
        marketConfig(category, 3, "{\"wechatId\":\"wxid_card\",\"replyMessages\":[{\"type\":1,\"content\":\"your reward\",\"seq\":1}]}");
        // Reply type 8, due now, audit time 10 minutes: those 10 minutes become the reward row's
        // delay.
        long success = queued(robot, room, 8, "", -1, 0, category, 10, member);

        // the status is written before the reward row is made
        assertTrue(await(20, () -> status(success) == 1 && jdbc.queryForObject("SELECT COUNT(*) FROM logic_interval_send_message"
                + " WHERE WECHAT_ROOM_NAME = ? AND REPLY_TYPE = 3", Integer.class, room) > 0));
        // TIMESTAMPDIFF measures the seconds from now to the reward's SEND_TIME, both taken from
        // the database clock.
        Map<String, Object> reward = jdbc.queryForMap("SELECT ID, WECHAT_ID, MESSAGE, STATUS, FISSION_CATEGORY_ID,"
                + " TIMESTAMPDIFF(SECOND, NOW(), SEND_TIME) AS DELAY FROM logic_interval_send_message"
                + " WHERE WECHAT_ROOM_NAME = ? AND REPLY_TYPE = 3", room);
        assertEquals(robot, reward.get("WECHAT_ID"));
        assertEquals(0, reward.get("STATUS"));
        assertEquals(category, ((Number) reward.get("FISSION_CATEGORY_ID")).longValue());
        String message = reward.get("MESSAGE").toString();
        assertTrue(message.contains("your reward") && message.contains("\"type\":3") && message.contains("wxid_card"), message);
        long delay = ((Number) reward.get("DELAY")).longValue();
        // 10 minutes is 600 seconds; the lower bound of 500 allows for the time between the row
        // being made and this query.
        assertTrue(delay > 500 && delay <= 600, "sent 10 minutes later: " + delay);
        // The reward row gets its own member row with the same member as the success row.
        assertEquals(member, jdbc.queryForObject("SELECT MEMBER_WECHAT_ID FROM logic_interval_send_message_member"
                + " WHERE INTERVAL_SEND_MESSAGE_ID = ?", String.class, reward.get("ID")));
    }
}
