/*
 * Drives friend requests either through AcceptFriendDispatcher, whose effect is awaited by
 * polling, or straight through AcceptFriendHandler.handler, whose effect is checked as soon as it
 * returns. Each test makes fresh ids with uid and registers the robot under a business customer
 * id. Where needed, it writes the passive add-friend config through the same service the manager
 * uses. Results are read from the accept_friend_log row of robot and applicant, and from the link
 * calls counted by method, robot and target.
 */
package com.syrizo.skynet.tests.friend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.dispatcher.AcceptFriendDispatcher;
import com.syrizo.skynet.logic.handler.biz.AcceptFriendHandler;
import com.syrizo.skynet.logic.service.wechat.PassiveAddFriendConfService;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendModelDto;
import com.syrizo.skynet.stubs.wework.WeworkStandIn;

/**
 * Friend requests: logged in accept_friend_log, then accepted, handed to wework or left, as the robot's
 * passive add-friend config says.
 */
class AcceptFriendTest extends FriendTestSupport {

    @Autowired
    private AcceptFriendDispatcher acceptFriendDispatcher;

    @Autowired
    private AcceptFriendHandler acceptFriendHandler;

    @Autowired
    private PassiveAddFriendConfService passiveAddFriendConfService;

    @Autowired
    private WeworkStandIn weworkStandIn;

    /**
     * queryForMap expects exactly one row and throws on none or several, so a missing or
     * duplicated log entry fails the test here.
     */
    private Map<String, Object> logRow(String robot, String talker) {
        return jdbc.queryForMap("SELECT * FROM accept_friend_log WHERE WECHAT_ID = ? AND TARGET_WID = ?", robot, talker);
    }

    /**
     * acceptFriend names the applicant under targetWid and every other method names it under
     * target. Matching the first argument's wid keeps calls made for other robots out of the
     * count.
     */
    private int count(String method, String robot, String target) throws Exception {
        return linkCalls(c -> method.equals(c.path("method").asText()) && robot.equals(c.path("args").path(0).path("wid").asText())
                && target.equals(c.path("args").path(0).path(method.equals("acceptFriend") ? "targetWid" : "target").asText())).size();
    }

    /**
     * The operator id is fixed at 1. accept sets passiveAddFriendCheckFlag and wework sets
     * weworkAddFriendFlag.
     */
    private void passiveConfig(String robot, boolean accept, boolean wework) {
        PassiveAddFriendModelDto dto = new PassiveAddFriendModelDto();
        dto.setOperatorId(1L);
        dto.setWechatId(robot);
        dto.setPassiveAddFriendCheckFlag(accept);
        dto.setWeworkAddFriendFlag(wework);
        passiveAddFriendConfService.addOrMod(dto);
    }

    @Test
    void requestIsLoggedAndAccepted() throws Exception {
        String robot = uid("wxid_robot");
        String talker = uid("wxid_applicant");
        robot(robot, 21);
        // friendRequest carries scene="30", which the log keeps as SOURCE 30. The acceptFriend
        // call must pass on the request's ticket, v4_ticket.
        acceptFriendDispatcher.dispatchMessage(friendRequest(robot, talker, "Tom", "I am Tom"));
        assertTrue(await(10, () -> count("acceptFriend", robot, talker) == 1));
        Map<String, Object> row = logRow(robot, talker);
        assertEquals("I am Tom", row.get("APPLY_CONTENT"));
        assertEquals(30, row.get("SOURCE"));
        assertEquals("v4_ticket", linkCalls("acceptFriend").stream()
                .filter(c -> talker.equals(c.path("args").path(0).path("targetWid").asText())).findFirst().get()
                .path("args").path(0).path("ticket").asText());

        // a request without a scene is logged and accepted too
        String ann = uid("wxid_applicant");
        WechatMessage noScene = friendRequest(robot, ann, "Ann", "hi");
        // With the scene attribute removed from the msg XML, SOURCE is left null while the accept
        // still goes out.
        noScene.setMessage(noScene.getMessage().replace(" scene=\"30\"", ""));
        acceptFriendDispatcher.dispatchMessage(noScene);
        assertTrue(await(10, () -> count("acceptFriend", robot, ann) == 1));
        assertEquals(null, logRow(robot, ann).get("SOURCE"));
    }

    @Test
    void configOffOpenimAndBlacklistExitEarly() throws Exception {
        String robot = uid("wxid_robot");
        robot(robot, 22);
        // the config the manager writes under PASSIVE_ADD_FRIEND_CONF, read back by the handler
        String off = uid("wxid_robot");
        robot(off, 22);
        // With the passive check off, the handler writes the log row with STATUS 6 and makes no
        // acceptFriend call.
        passiveConfig(off, false, false);
        String talker = uid("wxid_applicant");
        acceptFriendHandler.handler(friendRequest(off, talker, "Ann", "hi"));
        assertEquals(6, logRow(off, talker).get("STATUS"));
        assertEquals(0, count("acceptFriend", off, talker));

        // An applicant id ending in @openim ends the same way under robot, which has no passive
        // config written.
        String openim = uid("wx") + "@openim";
        acceptFriendHandler.handler(friendRequest(robot, openim, "Ann", "hi"));
        assertEquals(6, logRow(robot, openim).get("STATUS"));
        assertEquals(0, count("acceptFriend", robot, openim));

        String black = uid("wxid_black");
        // The blacklist row uses business customer 22, the same as robot, so it applies to robot's
        // requests.
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (22, ?)", black);
        acceptFriendHandler.handler(friendRequest(robot, black, "Ann", "hi"));
        assertEquals(6, logRow(robot, black).get("STATUS"));
        assertEquals(0, count("acceptFriend", robot, black));
    }

    @Test
    void weworkFlagHandsTheRequestToWework() throws Exception {
        String robot = uid("wxid_robot");
        String talker = uid("wxid_applicant");
        robot(robot, 23);
        passiveConfig(robot, true, true);
        // The handler's hasWeworkAddFriendAbility and weworkStandIn's enabled set are overwritten
        // for this one call. They are restored in finally, so later tests in the shared context
        // see the old values even if the handler throws.
        Object ability = ReflectionTestUtils.getField(acceptFriendHandler, "hasWeworkAddFriendAbility");
        Object enabled = ReflectionTestUtils.getField(weworkStandIn, "enabled");
        ReflectionTestUtils.setField(acceptFriendHandler, "hasWeworkAddFriendAbility", true);
        ReflectionTestUtils.setField(weworkStandIn, "enabled", Set.of(robot));
        try {
            acceptFriendHandler.handler(friendRequest(robot, talker, "Ann", "hi"));
        } finally {
            ReflectionTestUtils.setField(acceptFriendHandler, "hasWeworkAddFriendAbility", ability);
            ReflectionTestUtils.setField(weworkStandIn, "enabled", enabled);
        }
        // Both counts are one: the request is handed to wework and is also accepted.
        assertEquals(1, count("contactAddToWework", robot, talker));
        assertEquals(1, count("acceptFriend", robot, talker));
    }
}
