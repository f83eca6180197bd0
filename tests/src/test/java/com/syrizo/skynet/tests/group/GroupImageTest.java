/*
 * Publishes two image messages (type 3) from one sender in a fission plan's room. It then checks
 * that the room has exactly two pending interval-send rows, one with reply type 2 and one with
 * reply type 8, each listing the sender once and pointing at the plan's category.
 */
package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Group image (F12): a task screenshot in a room of a running fission plan puts its sender on the room's
 * pending FISSION_TASK_COMPLETE and FISSION_TASK_SUCCESS messages, once.
 */
class GroupImageTest extends GroupTestSupport {

    @Test
    void aFissionScreenshotAddsTheSenderToThePendingTaskMessages() throws Exception {
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        String sender = uid("wxid_user");
        // Returns {plan id, category id}; the config is keyed by the plan id and the rows are
        // checked against the category id.
        long[] plan = planRoom("fission", room);
        // intervalAuditTime 5 reappears as INTERVAL_AUDI_TIME on the type-8 row, and the
        // replyMessages text goes onto the type-2 row.
        marketConfig(plan[0], 2, "{\"isAutoReply\":1,\"peopleInterval\":0,\"intervalTime\":600,\"intervalAuditTime\":5,"
                + "\"replyMessages\":[{\"type\":1,\"content\":\"task received\",\"seq\":1}]}");

        publish(groupMessage(robot, room, sender, 3, "<img/>"));
        // A second screenshot from the same sender must not add another member or row.
        publish(groupMessage(robot, room, sender, 3, "<img/>"));

        String query = "SELECT m.REPLY_TYPE, m.MESSAGE, m.FISSION_CATEGORY_ID, m.INTERVAL_AUDI_TIME, mm.MEMBER_WECHAT_ID"
                + " FROM logic_interval_send_message m JOIN logic_interval_send_message_member mm"
                + " ON mm.INTERVAL_SEND_MESSAGE_ID = m.ID WHERE m.WECHAT_ROOM_NAME = ? AND m.STATUS = 0 ORDER BY m.REPLY_TYPE";
        assertTrue(await(20, () -> jdbc.queryForList(query, room).size() == 2));
        // Waits a further second and queries again, so a late duplicate from the second image
        // would still be caught.
        Thread.sleep(1000);
        List<Map<String, Object>> rows = jdbc.queryForList(query, room);
        assertEquals(2, rows.size(), rows.toString());
        assertEquals(2, rows.get(0).get("REPLY_TYPE"));
        assertTrue(rows.get(0).get("MESSAGE").toString().contains("task received"));
        assertEquals(8, rows.get(1).get("REPLY_TYPE"));
        assertEquals(5, rows.get(1).get("INTERVAL_AUDI_TIME"));
        for (Map<String, Object> row : rows) {
            assertEquals(plan[1], ((Number) row.get("FISSION_CATEGORY_ID")).longValue());
            assertEquals(sender, row.get("MEMBER_WECHAT_ID"));
        }
    }
}
