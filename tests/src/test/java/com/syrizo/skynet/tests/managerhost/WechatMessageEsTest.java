/*
 * Tests WechatMessageCommonService's Elasticsearch lookups, lists, aggregations, updates and file
 * syncing against a live node. Before each test the message index is created from the mapping
 * resource if it is missing. Nine messages of one robot are then indexed: five private ones with a
 * friend, and four in a chat room from two members and the robot, spread over minutes and days
 * around a random base time. Each id carries a random suffix and the time window is random, so the
 * fixed counts asserted below should not pick up documents from other runs.
 */
package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.http.entity.ContentType;
import org.apache.http.nio.entity.NStringEntity;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.Request;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.ResponseException;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.StreamUtils;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.common.service.WechatMessageCommonService;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileListDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileQueryParams;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailQueryParams;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatFile;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatMessage;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * WechatMessageCommonServiceImpl against the Elasticsearch node: messages indexed as the program's
 * are (type doc, id = requestId, the message as JSON), in the index made from the shipped mapping.
 */
class WechatMessageEsTest extends ProgramTest {

    /**
     * MIN is 60,000 ms and DAY is 24 × 60 × 60,000 = 86,400,000 ms.
     */
    private static final long MIN = 60_000L, DAY = 24 * 60 * MIN;

    @Autowired
    private WechatMessageCommonService service;

    @Autowired
    private RestHighLevelClient client;

    @Value("${skynet.elasticsearch.wechatMessageIndex}")
    private String index;

    /**
     * Ten hex characters, drawn for each test instance, so each test indexes its own messages
     * under fresh ids and talkers.
     */
    private final String s = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    private final String robot = "wxid_r" + s, friend = "wxid_f" + s, room = s + "@chatroom";
    private final String m1 = "wxid_ma" + s, m2 = "wxid_mb" + s;
    // a random noon 20..110 days back, so runs do not share time windows
    private final long t0 = System.currentTimeMillis() / DAY * DAY - (20 + (long) (Math.random() * 90)) * DAY + DAY / 2;

    @BeforeEach
    void indexMessages() throws Exception {
        // The index body is the mapping JSON read from the classpath; a PUT on an existing index
        // fails with a ResponseException, which is ignored.
        try {
            Request create = new Request("PUT", "/" + index);
            create.setEntity(new NStringEntity(StreamUtils.copyToString(getClass().getResourceAsStream("/schema/wechat_message_index.json"),
                    StandardCharsets.UTF_8), ContentType.APPLICATION_JSON));
            client.getLowLevelClient().performRequest(create);
        } catch (ResponseException exists) {
            // made by an earlier run
        }
        // With an IMMEDIATE refresh policy, the indexed messages are searchable as soon as the
        // bulk call returns.
        BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
        // p3 (type 10000) is one minute before t0, p4 (type 49) has no text but a file path, and
        // p5 carries an opcode/ticket/scene text five minutes after t0. The room messages fall on
        // t0, t0 + DAY and twice on t0 + 2 DAY.
        for (WechatMessage m : Lists.newArrayList(
                msg("p1", 1, friend, null, 1, false, "hello apple world", t0),
                msg("p2", 1, friend, null, 1, true, "apple pie", t0 + MIN),
                msg("p3", 1, friend, null, 10000, false, "你已添加了好友", t0 - MIN),
                msg("p4", 1, friend, null, 49, false, null, t0 + 2 * MIN),
                msg("p5", 1, friend, null, 1, false, "opcode=2 ticket=v1 scene=3", t0 + 5 * MIN),
                msg("g1", 2, room, m1, 1, false, "hi", t0),
                msg("g2", 2, room, m2, 1, false, "hey", t0 + DAY),
                msg("g3", 2, room, m1, 1, false, "again", t0 + 2 * DAY),
                msg("g4", 2, room, robot, 1, true, "welcome", t0 + 2 * DAY))) {
            // Documents are written as the program writes them: type "doc", id equal to the
            // requestId, and the message serialised with the inherited JSON mapper.
            bulk.add(new IndexRequest(index, "doc", m.getRequestId()).source(JSON.writeValueAsString(m), XContentType.JSON));
        }
        client.bulk(bulk, RequestOptions.DEFAULT);
    }

    /**
     * Builds a message owned by the robot whose requestId is the short id plus the run suffix.
     * Only type 49 gets an image path, which is the key that file lookups and file sync match on.
     */
    private WechatMessage msg(String id, int talkerType, String talker, String member, int type, boolean isSend, String text, long time) {
        WechatMessage m = new WechatMessage();
        m.setRequestId(id + s);
        // The server id is derived from the requestId, so the same message always gets the same
        // server id.
        m.setMsgSvrId("9" + Math.abs((id + s).hashCode()));
        m.setWechatId(robot);
        m.setTalkerId(talker);
        m.setTalkerType(talkerType);
        m.setChatroomTalkerId(member);
        m.setType(type);
        m.setIsSend(isSend);
        m.setMessage(text);
        m.setCreateTime(new Date(time));
        if (type == 49) {
            m.setImgPath("file/" + s + ".pdf");
        }
        return m;
    }

    /**
     * Writes made through the service may not be searchable yet, so tests call this before reading
     * them back.
     */
    private void refresh() throws Exception {
        client.getLowLevelClient().performRequest(new Request("POST", "/" + index + "/_refresh"));
    }

    /**
     * Keeps the service's result order, so the list assertions also check sorting.
     */
    private static List<String> ids(List<? extends WechatMessage> list) {
        return list.stream().map(WechatMessage::getRequestId).collect(Collectors.toList());
    }

    @Test
    void lookupsListsPagesAndFilters() {
        assertEquals("hello apple world", service.selectByPrimaryKeyFromES("p1" + s).getMessage());
        WechatMessage p1 = service.selectByPrimaryKeyFromES("p1" + s);
        // With "other" as the second argument, p1's server id and the robot still find p1.
        assertEquals("p1" + s, service.selectByMsgServerId(p1.getMsgSvrId(), "other", robot).getRequestId());
        assertEquals(Lists.newArrayList(p1.getMsgSvrId()),
                service.queryMessageBySrvIds(Lists.newArrayList(p1.getMsgSvrId())).stream().map(WechatMessage::getMsgSvrId).collect(Collectors.toList()));

        // after p1's time, ascending; before it, descending
        assertEquals(Lists.newArrayList("p2" + s, "p4" + s), ids(service.queryListByCreateTimeCount(robot, friend, new Date(t0), true, 2, false)));
        // Private messages after t0 ascend as p2 (+1 min), p4 (+2 min) and p5 (+5 min), and a
        // count of 2 keeps the first two. Before t0 only p3 exists, so asking for 5 returns one.
        assertEquals(Lists.newArrayList("p3" + s), ids(service.queryListByCreateTimeCount(robot, friend, new Date(t0), false, 5, false)));
        assertEquals(Lists.newArrayList("p4" + s), ids(service.queryListByImgPath("file/" + s + ".pdf")));
        assertEquals(Lists.newArrayList("p4" + s), ids(service.queryUrlByKeys(Sets.newHashSet("file/" + s + ".pdf"))));

        // text with "apple": two in all, the page of size 1 from the second holds p2
        assertEquals(2L, service.queryPageList(robot, friend, "apple", 0, 10).getRight());
        // Page numbers count from zero: page 1 with size 1 is the second hit, p2.
        assertEquals(Lists.newArrayList("p2" + s), ids(service.queryPageList(robot, friend, "apple", 1, 1).getLeft()));

        // message-list filters: member m1 in groups; friend in private chats; the robot's own sends
        WechatMessageDetailQueryParams q = new WechatMessageDetailQueryParams();
        q.setWechatIdSet(Sets.newHashSet(robot));
        q.setTalkerIdSet(Sets.newHashSet(m1));
        // Sort "1" gives ascending time, so g1 at t0 comes before g3 at t0 + 2 DAY.
        q.setSort("1");
        List<WechatMessageDetailDto> found = service.queryMessageList(q).getLeft();
        assertEquals(Lists.newArrayList("g1" + s, "g3" + s), ids(found));
        // The detail DTO's message id carries the requestId.
        assertEquals("g1" + s, found.get(0).getWechatMessageId());
        q.setTalkerIdSet(Sets.newHashSet(friend));
        q.setTypes(Sets.newHashSet(1));
        // The talker filter matches the speaker: p2 is the robot's own send, p3 (type 10000) and
        // p4 (type 49) fail the type filter, and p1 and p5 remain.
        assertEquals(Lists.newArrayList("p1" + s, "p5" + s), ids(service.queryMessageList(q).getLeft()));
        q.setTalkerIdSet(Sets.newHashSet(robot));
        // With the robot as talker and type 1, the matches are p2 and g4, so the total is 2.
        assertEquals(2L, service.queryMessageList(q).getRight());

        PageDto page = new PageDto();
        // The window t0 ± 6 h holds all five private messages; the service writes the total to the
        // page and returns p3, the earliest, first.
        List<WechatMessage> day = service.queryWechatDayMessageDetail(robot, Lists.newArrayList(friend), new Date(t0 - DAY / 4), new Date(t0 + DAY / 4), page, null);
        assertEquals(5, page.getCount());
        assertEquals("p3" + s, day.get(0).getRequestId());

        // p3 is the type-10000 message before t0; the result is an Optional.
        assertEquals("p3" + s, service.queryAddFriendBeforeMessage(robot, friend, new Date(t0), "p0").get().getRequestId());
        // p5 at t0 + 5 min lies inside the ten-minute window and carries the opcode/ticket/scene
        // text.
        assertTrue(ids(service.queryWaitJoinFriendMsg(new Date(t0), new Date(t0 + 10 * MIN))).contains("p5" + s));
    }

    @Test
    void aggregations() {
        // From t0 − DAY to t0 + 3 DAY covers all nine messages.
        Date from = new Date(t0 - DAY), to = new Date(t0 + 3 * DAY);
        Set<String> rooms = Sets.newHashSet(room);
        // The room's chatroom talkers are m1, m2 and the robot, giving 3; passing {m1} as the last
        // argument gives 2.
        assertEquals(3, service.getWechatIdMessageMemberCountMap(rooms, from, to, null).get(room));
        assertEquals(2, service.getWechatIdMessageMemberCountMap(rooms, from, to, Sets.newHashSet(m1)).get(room));
        // The type-1 messages are p1, p2, p5 and g1 to g4, which makes 7; p3 and p4 have other
        // types.
        assertEquals(7L, service.queryCountByMsgTypesWechatIds(Lists.newArrayList(1), Lists.newArrayList(robot), from, to));

        // talkers by the latest message, with count and last time parsed back from Elasticsearch
        var talkers = service.queryTalkerCountByWechatIdMessageQuery(robot, "apple");
        assertEquals(1, talkers.size());
        assertEquals(friend, talkers.get(0).getTalkerId());
        assertEquals(2, talkers.get(0).getCount());
        assertEquals(new Date(t0 + MIN), talkers.get(0).getLastMsgSendTime());

        Map<String, List<String>> privateChats = service.selectAllPrivateChatByDay(from, to, null);
        assertEquals(Lists.newArrayList(friend), privateChats.get(robot));
        // Passing the friend in the last set leaves the robot with no entry at all, not an empty
        // list.
        assertEquals(null, service.selectAllPrivateChatByDay(from, to, Sets.newHashSet(friend)).get(robot));

        // chat room: speakers m1, m2 and the robot; four messages; one by the robot
        assertEquals(3, service.getChatRoomSpeakerCount(rooms, from, to).get(room));
        // Four room messages g1 to g4, of which only g4 is the robot's; the totals below repeat
        // the per-room figures for the single room.
        assertEquals(4, service.getChatRoomMsgCount(rooms, from, to).get(room));
        assertEquals(1, service.getChatRoomRobotMsgCount(rooms, Sets.newHashSet(robot), from, to).get(room));
        assertEquals(3, service.getTotalTalkerCountByChatRoomIdsAndTime(rooms, from, to));
        assertEquals(4, service.getTotalMsgCountByChatRoomIdsAndTime(rooms, from, to));
        assertEquals(1, service.getTotalRobotMsgByChatRoomIdsAndTime(rooms, Sets.newHashSet(robot), from, to));
        // m1 spoke twice, on two days
        assertArrayEquals(new int[]{2, 2}, service.queryByTalkerIdAndMemberIdsAndTime(room, m1, from, to));
    }

    /**
     * Eleven extra matches, each with its own talker, test that results are not cut at
     * Elasticsearch's default of ten hits.
     */
    @Test
    void moreThanTenMatches() throws Exception {
        BulkRequest bulk = new BulkRequest().setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE);
        List<String> srvIds = Lists.newArrayList();
        for (int i = 0; i < 11; i++) {
            WechatMessage m = msg("t" + i, 1, "wxid_t" + i + s, null, 1, false, "apple opcode=2 ticket=v1 scene=3", t0);
            m.setImgPath("file/" + s + ".png");
            srvIds.add(m.getMsgSvrId());
            bulk.add(new IndexRequest(index, "doc", m.getRequestId()).source(JSON.writeValueAsString(m), XContentType.JSON));
        }
        client.bulk(bulk, RequestOptions.DEFAULT);
        // the eleven talkers and the friend
        assertEquals(12, service.queryTalkerCountByWechatIdMessageQuery(robot, "apple").size());
        assertEquals(11, service.queryMessageBySrvIds(srvIds).size());
        // The window [t0, t0 + 1 ms) holds only messages stamped exactly t0; of the robot's, only
        // the eleven extra ones have the opcode text, since g1 says "hi".
        assertEquals(11, service.queryWaitJoinFriendMsg(new Date(t0), new Date(t0 + 1)).stream().filter(m -> robot.equals(m.getWechatId())).count());
        WechatFile file = new WechatFile();
        file.setFileKey("file/" + s + ".png");
        file.setFileName(s + ".png");
        // Syncing one file by its key sets the file name on all eleven messages sharing that image
        // path.
        service.syncFile2Es(Lists.newArrayList(file));
        refresh();
        assertEquals(11, service.queryListByImgPath("file/" + s + ".png").stream().filter(m -> m.getFileName() != null).count());
    }

    @Test
    void updateSyncFileAndFileSearch() throws Exception {
        WechatMessage revoke = new WechatMessage();
        revoke.setRequestId("p1" + s);
        revoke.setIsRevoked(true);
        // Updating by requestId returns true; a message without a requestId returns false.
        assertTrue(service.updateMessage(revoke));
        assertEquals(false, service.updateMessage(new WechatMessage()));

        WechatFile file = new WechatFile();
        file.setId(7L);
        file.setFileKey("file/" + s + ".pdf");
        file.setFileName("report " + s + ".pdf");
        file.setFileUrl("http://127.0.0.1:9300/skynet/" + s + ".pdf");
        // The sync returns the ids of the files it applied, here {7}, because p4's image path
        // equals the file key.
        assertEquals(Sets.newHashSet(7L), service.syncFile2Es(Lists.newArrayList(file)));
        refresh();
        assertTrue(service.selectByPrimaryKeyFromES("p1" + s).getIsRevoked());
        assertEquals("report " + s + ".pdf", service.selectByPrimaryKeyFromES("p4" + s).getFileName());
        // a synced message is not synced again
        assertEquals(Sets.newHashSet(), service.syncFile2Es(Lists.newArrayList(file)));

        WechatFileQueryParams q = new WechatFileQueryParams();
        // The query asks for pdf files named with "report" among the robot's messages; the boolean
        // argument set to true returns none for the same query.
        q.setBusinessCustomerId(-1L);
        q.setFileTypes(Lists.newArrayList("pdf"));
        q.setManageWechatIdSet(Sets.newHashSet(robot));
        q.setFileName("report");
        q.setPageDto(new PageDto());
        List<WechatFileListDto> files = service.queryFileByNameAndType(q, false).getLeft();
        assertEquals(1, files.size());
        assertEquals(robot, files.get(0).getReceiverId());
        assertEquals(file.getFileUrl(), files.get(0).getUrl());
        assertEquals(0, service.queryFileByNameAndType(q, true).getLeft().size());
    }
}
