/*
 * Checks the chat-room lookups that combine per-robot room rows, alias info and tag groups. They
 * cover which rooms each robot is in or owns, the newest row of a room that two robots share,
 * which of the given robots sit in the given rooms, and the full tag names and flow levels of a
 * robot and of a room. Rows go straight into the tables, with the run value mixed into every id,
 * so the queries see only this run's rows. Both tests build the same two-level group tree through
 * tagTree.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Timestamp;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.manager.common.dto.resp.TagAndLevelDto;
import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomCountDto;
import com.syrizo.skynet.manager.common.dto.resp.WechatChatRoomRespDto;
import com.syrizo.skynet.manager.common.service.WechatAccountGroupRelationCommonService;
import com.syrizo.skynet.manager.common.service.WechatChatRoomCommonService;
import com.syrizo.skynet.manager.common.service.WechatChatRoomGroupRelationCommonService;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomInfo;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatChatRoomTagRelationDto;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;

/**
 * Chat rooms of robots r1, r2 (room A with both, owned by r1; room B with r1) and the tags of a robot and a room.
 */
class WechatChatRoomTest extends ManagerTest {

    @Autowired
    private WechatChatRoomCommonService wechatChatRoomCommonService;
    @Autowired
    private WechatChatRoomGroupRelationCommonService wechatChatRoomGroupRelationCommonService;
    @Autowired
    private WechatAccountGroupRelationCommonService wechatAccountGroupRelationCommonService;

    private final String r1 = "wxid_r1" + run, r2 = "wxid_r2" + run, roomA = "a" + run + "@chatroom", roomB = "b" + run + "@chatroom";

    /**
     * Makes a root group with PID 0 and one child under it, and returns the child's id; a full tag
     * name is the root name, a slash, then the child name.
     */
    private long tagTree() {
        long tree = insertRow("wechat_chat_room_group", "NAME", "树" + run, "PID", 0, "BUSINESS_CUSTOMER_ID", run);
        return insertRow("wechat_chat_room_group", "NAME", "一级", "PID", tree, "BUSINESS_CUSTOMER_ID", run);
    }

    @Test
    void participationCountsNickNamesLatestInfoRobotsAndGroups() {
        // roomA has one row per robot; the r1 row carries an older update time, so the r2 row with
        // nickname "new" counts as the latest.
        insertRow("wechat_chat_room", "WECHAT_ID", r1, "NAME", roomA, "NICK_NAME", "old", "OWNER", r1, "UPDATE_TIME", Timestamp.valueOf("2020-01-01 00:00:00"));
        insertRow("wechat_chat_room", "WECHAT_ID", r2, "NAME", roomA, "NICK_NAME", "new", "OWNER", r1, "MEMBER_COUNT", 3);
        // roomB is owned by an id outside the robot list, so it counts toward r1's participation
        // but not toward its management.
        insertRow("wechat_chat_room", "WECHAT_ID", r1, "NAME", roomB, "NICK_NAME", "B", "OWNER", "other");
        insertRow("wechat_alias_info", "WECHAT_ID", r1, "ALIAS", "robot1", "NICK_NAME", "R1");
        long group = tagTree();
        // Tags roomA with the child group, which gives the tag name checked below.
        insertRow("wechat_chat_room_group_relation", "CHAT_ROOM_NAME", roomA, "GROUP_ID", group);

        Map<String, List<WechatChatRoomRespDto>> rooms = wechatChatRoomCommonService.getParticipateWechatChatRoomListByWechatIds(List.of(r1, r2));
        assertEquals(Set.of(roomA, roomB), rooms.get(r1).stream().map(WechatChatRoomRespDto::getName).collect(Collectors.toSet()));
        assertEquals(1, rooms.get(r2).size());
        // An empty list of robot ids is refused.
        assertThrows(IllegalArgumentException.class, () -> wechatChatRoomCommonService.getParticipateWechatChatRoomListByWechatIds(List.of()));

        // Worked counts: r1 is in A and B and owns A, giving 2 and 1; r2 is in A and owns nothing,
        // giving 1 and 0; the unknown id still gets an entry with zeros, in the order asked.
        List<WechatChatRoomCountDto> counts = wechatChatRoomCommonService.getWechatChatRoomCountList(List.of(r1, r2, "none" + run));
        assertEquals(List.of(2, 1, 0), counts.stream().map(WechatChatRoomCountDto::getParticipateCount).collect(Collectors.toList()));
        assertEquals(List.of(1, 0, 0), counts.stream().map(WechatChatRoomCountDto::getManageCount).collect(Collectors.toList()));

        // The nickname comes from the wechat_alias_info row, not from the room rows.
        assertEquals("R1", wechatChatRoomCommonService.queryMemberNickName(Set.of(r1, r2)).get(r1).getNickName());

        // The two rows of roomA come back as a single entry, with the latest nickname and the
        // child group's name as its tags.
        List<WechatChatRoomInfo> info = wechatChatRoomCommonService.queryChatRoomInfoList(Set.of(roomA), true);
        assertEquals(1, info.size());
        assertEquals("new", info.get(0).getNickName());
        assertEquals("一级", info.get(0).getTagNames());
        assertEquals("new", wechatChatRoomCommonService.queryLatestByChatroomIds(List.of(roomA)).get(0).getNickName());

        // Only robots from the given list that have a row for the room are returned: roomB has a
        // row for r1 only.
        Map<String, List<String>> robots = wechatChatRoomCommonService.queryRobotIdsInChatrooms(List.of(roomA, roomB), List.of(r1, r2));
        assertEquals(Set.of(r1, r2), Set.copyOf(robots.get(roomA)));
        assertEquals(List.of(r1), robots.get(roomB));

        // The room's group relation resolves to the child group inserted above.
        assertEquals(List.of(group), wechatChatRoomGroupRelationCommonService.queryGroupInfoByChatRoomId(roomA)
                .stream().map(WechatChatRoomGroup::getId).collect(Collectors.toList()));
    }

    @Test
    void tagsOfARobotAndARoomCarryTheFullNameAndTheHighestFlowLevel() {
        long group = tagTree();
        long low = insertRow("marketing_traffic_level", "TRAFFIC_LEVEL", 1, "TRAFFIC_DESCRIPTION", "low", "MERCHANT_ID", run);
        long high = insertRow("marketing_traffic_level", "TRAFFIC_LEVEL", 3, "TRAFFIC_DESCRIPTION", "high", "MERCHANT_ID", run);
        // r1 is linked to the same group twice, once with the low level and once with the high
        // one; the room is linked once, with the low level.
        insertRow("wechat_account_group_relation", "WECHAT_ID", r1, "GROUP_ID", group, "FLOW_LEVEL_ID", low);
        insertRow("wechat_account_group_relation", "WECHAT_ID", r1, "GROUP_ID", group, "FLOW_LEVEL_ID", high);
        insertRow("wechat_account_group_relation", "CHAT_ROOM_ID", roomA, "GROUP_ID", group, "FLOW_LEVEL_ID", low);

        // Both r1 links fold into one tag, which carries the description of level 3 rather than
        // level 1.
        List<TagAndLevelDto> tags = wechatAccountGroupRelationCommonService.queryWechatTagWithFullName(run, r1);
        assertEquals(1, tags.size());
        assertEquals("树" + run + "/一级", tags.get(0).getGroupName());
        assertEquals("high", tags.get(0).getFlowLevelDesc());
        // A different customer id gets an empty list.
        assertEquals(List.of(), wechatAccountGroupRelationCommonService.queryWechatTagWithFullName(run + 1, r1));

        List<WechatChatRoomTagRelationDto> roomTags = wechatAccountGroupRelationCommonService.queryChatRoomTagWithFullName(run, roomA);
        assertEquals(List.of("树" + run + "/一级"), roomTags.stream().map(WechatChatRoomTagRelationDto::getGroupName).collect(Collectors.toList()));
        // The room's flow level is the level number 1 of the low row, not its row id.
        assertEquals(1, roomTags.get(0).getFlowLevel());
    }
}
