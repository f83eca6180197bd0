/*
 * Builds join-group system messages as sysmsg template XML with one link element per placeholder,
 * and checks how JoinGroupFactory.parse reads them. It then publishes joins and checks the queued
 * interval-send rows, the market member records, the copied tag rows and the reply pushed once its
 * send time passes.
 */
package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.wechat.utils.JoinGroupDto;
import com.syrizo.skynet.logic.wechat.utils.JoinGroupFactory;

/**
 * Group join (F13, type 570425393): members get the room's tag rows, a drainage room records them and
 * queues its welcome (reused by the next join), a room's join-group reply is queued and the sender pushes
 * it after its send time; and the join templates' parsing.
 */
class GroupJoinTest extends GroupTestSupport {

    private static final int JOIN = 570425393;

    /**
     * One link element per template placeholder; each member carries its id as username and
     * "nick_" plus the id as nickname, both in CDATA.
     */
    private static String link(String name, String... members) {
        StringBuilder sb = new StringBuilder("<link name=\"" + name + "\" type=\"link_profile\"><memberlist>");
        for (String m : members) {
            sb.append("<member><username><![CDATA[").append(m).append("]]></username><nickname><![CDATA[nick_")
                    .append(m).append("]]></nickname></member>");
        }
        return sb.append("</memberlist><separator><![CDATA[、]]></separator></link>").toString();
    }

    private static String sysmsg(String template, String... links) {
        return "<sysmsg type=\"sysmsgtemplate\"><sysmsgtemplate><content_template type=\"tmpl_type_profile\">"
                + "<plain><![CDATA[]]></plain><template><![CDATA[" + template + "]]></template><link_list>"
                + String.join("", links) + "</link_list></content_template></sysmsgtemplate></sysmsg>";
    }

    /**
     * The room is both talker and chatroom talker, and the body is prefixed with the room id and a
     * newline before the XML.
     */
    private static WechatMessage join(String robot, String room, String xml) {
        return groupMessage(robot, room, room, JOIN, room + ":\n" + xml);
    }

    @Test
    void joinTemplatesGiveTheirTypeInviterAndMembers() {
        // "invited you and ..." gives type 1: the inviter comes from username, and the members are
        // the names list followed by the receiving account wxid_me.
        WechatMessage m = join("wxid_me", "r@chatroom", sysmsg("\"$username$\"邀请你和\"$names$\"加入了群聊",
                link("username", "wxid_a"), link("names", "wxid_b", "wxid_c")));
        JoinGroupDto invited = JoinGroupFactory.parse(m);
        assertEquals(1, invited.getType());
        assertEquals("wxid_a", invited.getInviteWechatId());
        assertEquals(List.of("wxid_b", "wxid_c", "wxid_me"), invited.getMemberIds());

        // The QR-scan template gives type 2: the sharer from "from" is the inviter, and the adder
        // is the only member.
        m.setMessage(sysmsg("\"$adder$\"通过扫描\"$from$\"分享的二维码加入群聊", link("adder", "wxid_d"), link("from", "wxid_a")));
        JoinGroupDto scanned = JoinGroupFactory.parse(m);
        assertEquals(2, scanned.getType());
        assertEquals("wxid_a", scanned.getInviteWechatId());
        assertEquals(List.of("wxid_d"), scanned.getMemberIds());

        // A plain join has no inviter link, so the receiving account is taken as the inviter (type
        // 3).
        m.setMessage(sysmsg("\"$names$\" joined the group chat.", link("names", "wxid_e")));
        JoinGroupDto joined = JoinGroupFactory.parse(m);
        assertEquals(3, joined.getType());
        assertEquals("wxid_me", joined.getInviteWechatId());

        // A rename template is not a join, and a body with no XML also gives null.
        m.setMessage(sysmsg("\"$username$\"修改群名为“$remark$”", link("username", "wxid_a")));
        assertNull(JoinGroupFactory.parse(m));
        m.setMessage("no xml");
        assertNull(JoinGroupFactory.parse(m));
    }

    @Test
    void aDrainageRoomRecordsTheJoinersTagsThemAndQueuesOneWelcome() throws Exception {
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        String inviter = uid("wxid_user");
        String a = uid("wxid_a");
        String b = uid("wxid_b");
        String c = uid("wxid_c");
        long[] plan = planRoom("drainage", room);
        // The check below that SEND_TIME is more than five minutes ahead relies on these interval
        // values.
        marketConfig(plan[0], 6, "{\"isAutoReply\":1,\"timeIntervalMin\":600,\"timeIntervalMax\":600,\"memberInterval\":5,"
                + "\"wechatId\":\"wxid_card\",\"joinGroupReplyMessages\":[{\"type\":1,\"content\":\"welcome\",\"seq\":1}]}");
        // A room tag row with no WECHAT_ID; the test expects each joiner to get a copy with its
        // own id and the same group and flow level.
        jdbc.update("INSERT INTO wechat_account_group_relation (CHAT_ROOM_ID, GROUP_ID, FLOW_LEVEL_ID) VALUES (?, 77, 5)", room);

        publish(join(robot, room, sysmsg("\"$username$\"邀请\"$names$\"加入了群聊", link("username", inviter), link("names", a, b))));
        String members = "SELECT mm.MEMBER_WECHAT_ID FROM logic_interval_send_message m JOIN logic_interval_send_message_member mm"
                + " ON mm.INTERVAL_SEND_MESSAGE_ID = m.ID WHERE m.WECHAT_ROOM_NAME = ? AND m.REPLY_TYPE = 1 ORDER BY mm.ID";
        // Both invited members must be on the welcome row before the second join, so the scan join
        // has a pending row to join onto.
        assertTrue(await(20, () -> jdbc.queryForList(members, String.class, room).size() == 2));
        publish(join(robot, room, sysmsg("\"$adder$\"通过扫描\"$from$\"分享的二维码加入群聊", link("adder", c), link("from", inviter))));

        // c is appended after a and b, which shows the second join reused the pending welcome
        // rather than queuing another.
        assertTrue(await(20, () -> jdbc.queryForList(members, String.class, room).equals(List.of(a, b, c))));
        // queryForObject needs exactly one matching row, which confirms a single welcome was
        // queued.
        String message = jdbc.queryForObject("SELECT MESSAGE FROM logic_interval_send_message WHERE WECHAT_ROOM_NAME = ?"
                + " AND REPLY_TYPE = 1 AND STATUS = 0 AND SEND_TIME > NOW() + INTERVAL 5 MINUTE", String.class, room);
        // The welcome holds the configured text and the card account from wechatId.
        assertTrue(message.contains("welcome") && message.contains("wxid_card"), message);
        assertEquals(3, jdbc.queryForObject("SELECT COUNT(*) FROM market_chat_room_member WHERE CHAT_ROOM_ID = ? AND PLAN_ID = ?"
                + " AND PLAN_CATEGORY_ID = ? AND BUSINESS_CUSTOMER_ID = ?", Integer.class, room, plan[0], plan[1], buId));
        // Ordered by ID, so the copies follow join order a, b, c.
        assertEquals(List.of(a, b, c), jdbc.queryForList("SELECT WECHAT_ID FROM wechat_account_group_relation"
                + " WHERE CHAT_ROOM_ID = ? AND GROUP_ID = 77 AND FLOW_LEVEL_ID = 5 AND WECHAT_ID IS NOT NULL ORDER BY ID", String.class, room));
    }

    @Test
    void aRoomsJoinGroupReplyIsQueuedAndPushedAtTheJoinerAfterItsSendTime() throws Exception {
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        String joiner = uid("wxid_user");
        // A room join-group reply (reply type 1, relation 1), linked to the room below, with its
        // delay fixed at 8 and no member interval.
        long reply = insert("INSERT INTO logic_auto_reply (REPLY_TYPE, RELATION_TYPE, MESSAGE, MERCHANT_ID) VALUES (1, 1, ?, ?)",
                textReply("hello newcomer"), buId);
        jdbc.update("INSERT INTO logic_auto_reply_wechat_room (AUTO_REPLY_ID, WECHAT_ROOM_NAME) VALUES (?, ?)", reply, room);
        jdbc.update("INSERT INTO logic_join_group_reply_config (AUTO_REPLY_ID, TIME_INTERVAL_MIN, TIME_INTERVAL_MAX, MEMBER_INTERVAL)"
                + " VALUES (?, 8, 8, 0)", reply);

        publish(join(robot, room, sysmsg("\"$names$\"加入了群聊", link("names", joiner))));
        // The same joiner again, this time invited by the robot itself; only one pending row may
        // result.
        publish(join(robot, room, sysmsg("\"$username$\"邀请\"$names$\"加入了群聊", link("username", robot), link("names", joiner))));

        assertTrue(await(20, () -> jdbc.queryForList("SELECT ID FROM logic_interval_send_message WHERE WECHAT_ROOM_NAME = ?"
                + " AND STATUS = 0 AND SEND_TIME > NOW()", room).size() == 1));
        // Nothing is pushed before the send time.
        assertEquals(0, pushes(room, "hello newcomer"));
        assertTrue(await(20, () -> pushes(room, "hello newcomer") == 1));
        String call = pushList(room, "hello newcomer").get(0).toString();
        // The push names the joiner and is sent by the robot.
        assertTrue(call.contains(joiner) && call.contains("\"wid\":\"" + robot + "\""), call);
        // After sending, the single queued row's STATUS is 1.
        assertEquals(1, jdbc.queryForObject("SELECT STATUS FROM logic_interval_send_message WHERE WECHAT_ROOM_NAME = ?",
                Integer.class, room));
    }
}
