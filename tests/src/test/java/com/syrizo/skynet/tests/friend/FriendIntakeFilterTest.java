/*
 * Sends messages through the dispatcher on the test thread, so each drop is checked right after
 * dispatch by the absence of pushes to the talker. One robot of business customer 31 with a
 * DEFAULT reply serves every case. A message that passes every filter gets exactly one push.
 * Service hours are set in Redis and deleted in finally, so a failure cannot leave later tests
 * outside service time.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;

/**
 * The intake filters of WechatMessageDispatcher and FriendMsgRecvHandler: each drops the message, a fresh
 * one from a friend gets the default reply.
 */
class FriendIntakeFilterTest extends FriendTestSupport {

    @Autowired
    private BlacklistCacheService blacklistCacheService;

    private void assertDropped(String robot, WechatMessage m) throws Exception {
        dispatch(m);
        assertTrue(pushes(robot, m.getTalkerId()).isEmpty(), m.getTalkerId() + " " + m.getMessage());
    }

    @Test
    void eachFilterDropsAndAFreshMessageGoesOn() throws Exception {
        String robot = uid("wxid_robot");
        String otherRobot = uid("wxid_robot");
        robot(robot, 31);
        robot(otherRobot, 31);
        defaultReply(robot, 31, "DEFAULT", text("default reply"));
        String black = uid("wxid_black");
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (31, ?)", black);
        // newVersion reloads the blacklist cache, and the await makes sure the new row is visible
        // before the blacklisted talker writes.
        blacklistCacheService.newVersion();
        assertTrue(await(10, () -> blacklistCacheService.inBlacklist(31L, black)));

        WechatMessage expired = message(robot, uid("wxid_friend"), 1, "hi");
        // 7300 seconds puts the message just over two hours in the past.
        expired.setCreateTime(new Date(System.currentTimeMillis() - 7300 * 1000L));
        assertDropped(robot, expired);
        WechatMessage sent = message(robot, uid("wxid_friend"), 1, "hi");
        sent.setIsSend(true);
        assertDropped(robot, sent);
        // The talkers dropped here are the robot itself, a gh_ id, an @openim id, filehelper, the
        // blacklisted id, and another robot of the same business customer.
        for (String talker : new String[] {robot, "gh_" + uid("x"), uid("x") + "@openim", "filehelper", black, otherRobot}) {
            assertDropped(robot, message(robot, talker, 1, "hi"));
        }
        String unknown = uid("wxid_robot");
        dispatch(message(unknown, uid("wxid_friend"), 1, "hi"));
        // For a robot with no account row, the check is stricter than no push: no link call
        // carries its wid at all.
        assertTrue(linkCalls(c -> unknown.equals(c.path("args").path(0).path("wid").asText())).isEmpty());

        // outside the service time the manager set
        redis.opsForValue().set("skynet:manager:start_service_time", "00:00:00");
        redis.opsForValue().set("skynet:manager:end_service_time", "00:00:00");
        try {
            assertDropped(robot, message(robot, uid("wxid_friend"), 1, "hi"));
            // a service time across midnight leaves out only the gap from its end to its start
            redis.opsForValue().set("skynet:manager:start_service_time", "23:59:59");
            redis.opsForValue().set("skynet:manager:end_service_time", "23:59:58");
            String night = uid("wxid_friend");
            dispatch(message(robot, night, 1, "hi"));
            assertEquals(1, pushes(robot, night).size());
        } finally {
            redis.delete("skynet:manager:start_service_time");
            redis.delete("skynet:manager:end_service_time");
        }

        // a fresh message goes on; the same msgSvrId again is dropped
        String friend = uid("wxid_friend");
        WechatMessage fresh = message(robot, friend, 1, "hi");
        dispatch(fresh);
        assertEquals(1, pushes(robot, friend).size());
        // The requestId is new but the msgSvrId is unchanged, and the count stays at one push.
        fresh.setRequestId(uid("req"));
        dispatch(fresh);
        assertEquals(1, pushes(robot, friend).size());
    }
}
