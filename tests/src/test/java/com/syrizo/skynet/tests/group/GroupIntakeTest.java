/*
 * Runs group messages synchronously through the dispatcher inside a thread-local ReplyContext.
 * Afterwards it reads the chat-room owner flag, which is set only when a message passes every
 * group filter. The second test publishes a "new owner" system message and polls Redis until the
 * room's owner key names the robot.
 */
package com.syrizo.skynet.tests.group;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dispatcher.WechatMessageDispatcher;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;

/**
 * Group intake: the pre-filters of GroupMsgRecvHandler.dispatch and the chat-room owner flag; a robot
 * that becomes the room's owner (F15) is the cached owner.
 */
class GroupIntakeTest extends GroupTestSupport {

    @Autowired
    private WechatMessageDispatcher dispatcher;

    @Autowired
    private BlacklistCacheService blacklist;

    /**
     * Prefix and format come from two properties joined together; ownerKey fills the format with
     * the room name.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.chatRoomOwnerFormat}")
    private String ownerKeyFormat;

    private static final int LOCATION = 48;

    /** Whether the message passed the group filters: the owner flag is set only after them. */
    private boolean ownerFlag(WechatMessage message) {
        // The context is thread-local, so the dispatch must run on this thread with the request
        // and account already set.
        ReplyContext ctx = ReplyContextUtil.get();
        ctx.setRequestId(message.getRequestId());
        ctx.setWechatId(message.getWechatId());
        try {
            dispatcher.dispatch(message);
            // Read before the finally block removes the context.
            return ctx.isChatRoomOwner();
        } finally {
            // Cleared even if dispatch throws, so the next call starts from an empty context.
            ReplyContextUtil.remove();
        }
    }

    private String ownerKey(String room) {
        return String.format(ownerKeyFormat, room);
    }

    @Test
    void acceptedMessagesCarryTheOwnerFlagAndFilteredOnesAreDropped() throws Exception {
        String robot = robot(1);
        String otherRobot = robot(1);
        String room = uid("room") + "@chatroom";
        String member = uid("wxid_user");
        String blocked = uid("wxid_user");
        // The robot owns the room, so an accepted message sets the flag to true.
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, OWNER) VALUES (?, ?, ?)", robot, room, robot);
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (?, ?)", buId, blocked);
        blacklist.newVersion();
        // The blacklist cache reloads in the background, so the test waits until it reports the
        // sender.
        assertTrue(await(15, () -> blacklist.inBlacklist(buId, blocked)));

        WechatMessage accepted = groupMessage(robot, room, member, LOCATION, "here");
        assertTrue(ownerFlag(accepted));
        assertTrue(redis.opsForValue().get(ownerKey(room)).contains(robot));

        // The same object again carries the same msgSvrId, so it is dropped as already handled.
        assertFalse(ownerFlag(accepted), "the same msgSvrId is handled once");
        assertFalse(ownerFlag(groupMessage(robot, room, blocked, LOCATION, "here")), "blacklisted sender");
        assertFalse(ownerFlag(groupMessage(robot, room, otherRobot, LOCATION, "here")), "robot sender");
        assertFalse(ownerFlag(groupMessage(robot, room, robot, LOCATION, "here")), "sent by the account itself");
        assertFalse(ownerFlag(groupMessage(robot(4), room, member, LOCATION, "here")), "atmosphere robot");

        String foreignRoom = uid("room") + "@chatroom";
        // A robot registered to another business customer (buId + 1) becomes the owner of the next
        // room.
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, TYPE, BUSINESS_CUSTOMER_ID) VALUES (?, 1, ?)", "foreign_" + robot, buId + 1);
        accounts.newVersion();
        assertTrue(await(15, () -> accounts.isRobot("foreign_" + robot)));
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, OWNER) VALUES (?, ?, ?)", robot, foreignRoom, "foreign_" + robot);
        assertFalse(ownerFlag(groupMessage(robot, foreignRoom, member, LOCATION, "here")), "room of another customer");
    }

    @Test
    void aRobotThatBecomesOwnerIsTheCachedOwner() throws Exception {
        // The owner starts as an ordinary user, so only the system message can make the robot the
        // owner.
        String robot = robot(1);
        String room = uid("room") + "@chatroom";
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, OWNER, UPDATE_TIME) VALUES (?, ?, ?, NOW() - INTERVAL 1 HOUR)",
                robot, room, uid("wxid_user"));

        // A system message (type 10000) sent by the room itself, as the talker.
        publish(groupMessage(robot, room, room, 10000, "你已成为新群主"));

        // String.valueOf turns a missing key into "null", so polling continues instead of failing
        // while the key is absent.
        assertTrue(await(20, () -> String.valueOf(redis.opsForValue().get(ownerKey(room))).contains(robot)));
    }
}
