package com.syrizo.skynet.tests.debug;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import com.fasterxml.jackson.databind.JsonNode;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.logic.dispatcher.WechatMessageDispatcher;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.cache.ReplyOptionCacheService;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * The debug console, switched on for this class's own context: each command is a friend text handed
 * to the dispatcher as the consumer does, and its answer is read back from the link stand-in's log.
 * A second context of the program: it runs in its own fork (tests/pom.xml, tag own-context).
 */
@Tag("own-context")
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class DebugConsoleTest extends ProgramTest {

    private static final String RUN = UUID.randomUUID().toString().substring(0, 8);
    private static final String SECRET = "s3cret#";
    private static final String OP = "op_" + RUN;
    private static final String ROBOT = "dbgbot_" + RUN;
    private static final String ROBOT_OFF = "dbgoff_" + RUN;
    private static final String ROOM = RUN + "@chatroom";
    private static final String OWNER = "owner_" + RUN;
    private static final String MEMBER = "member_" + RUN;
    private static final String BLOCKED = "blocked_" + RUN;
    private static final long BU = System.nanoTime() % 1_000_000_000L;

    @DynamicPropertySource
    static void console(DynamicPropertyRegistry registry) {
        registry.add("debugEntrance.enabled", () -> "true");
        registry.add("debugEntrance.secret", () -> SECRET);
        registry.add("debugEntrance.op", () -> " " + OP + ", ,other_op");
        registry.add("debugEntrance.session.timeout", () -> "2");
        registry.add("link.standin.offline", () -> ROBOT_OFF);
        // this context reads its own topic, so it takes no messages of the shared context
        registry.add("kafkaMessage.consumer.wechatMsg.topic", () -> "debug_console_msg");
        registry.add("spring.kafka.consumer.group-id", () -> "debug_console");
    }

    @Autowired
    private WechatMessageDispatcher dispatcher;
    @Autowired
    private WechatAccountCacheService accounts;
    @Autowired
    private BlacklistCacheService blacklist;
    @Autowired
    private ReplyOptionCacheService replyOptions;

    @BeforeAll
    void rows() throws Exception {
        jdbc.update("INSERT INTO wechat_account (WECHAT_ID, NICK_NAME, ALIAS, TYPE, USER_ID, BUSINESS_CUSTOMER_ID) VALUES (?,?,?,1,7,?),(?,?,?,1,7,?)",
                ROBOT, "bot" + RUN, "botalias", BU, ROBOT_OFF, "bot" + RUN + "off", "offalias", BU);
        jdbc.update("INSERT INTO wechat_chat_room (WECHAT_ID, NAME, NICK_NAME, OWNER, MEMBER_COUNT, QRCODE) VALUES (?,?,?,?,2,'http://qr')",
                ROBOT, ROOM, "room" + RUN, OWNER);
        jdbc.update("INSERT INTO wechat_chat_room_relation (CHAT_ROOM_NAME, WECHAT_ID, MEMBER_REMARK) VALUES (?,?,'boss'),(?,?,'bob')",
                ROOM, OWNER, ROOM, MEMBER);
        jdbc.update("INSERT INTO wechat_alias_info (WECHAT_ID, ALIAS, NICK_NAME) VALUES (?,'owneralias','Olga'),(?,'memberalias','Bobby')",
                OWNER, MEMBER);
        jdbc.update("INSERT INTO wechat_contact (WECHAT_ID, USERNAME, NICK_NAME) VALUES (?,?,'Opal')", ROBOT, OP);
        jdbc.update("INSERT INTO collect_black_list (BUSINESS_CUSTOMER_ID, WECHAT_ID) VALUES (?,?)", BU, BLOCKED);
        accounts.newVersion();
        blacklist.newVersion();
        assertTrue(await(15, () -> accounts.getAccount(ROBOT) != null && blacklist.inBlacklist(BU, BLOCKED)));
    }

    /** Hands a friend text from {@code talker} to ROBOT to the dispatcher; the console's answer or null. */
    private String send(String talker, String text) throws Exception {
        int before = answers(talker).size();
        WechatMessage msg = new WechatMessage();
        msg.setRequestId(UUID.randomUUID().toString());
        msg.setMsgSvrId(UUID.randomUUID().toString());
        msg.setWechatId(ROBOT);
        msg.setTalkerId(talker);
        msg.setTalkerType(1);
        msg.setType(1);
        msg.setIsSend(false);
        msg.setMessage(text);
        msg.setCreateTime(new Date());
        ReplyContext ctx = ReplyContextUtil.get();
        ctx.setRequestId(msg.getRequestId());
        ctx.setMsgSvrId(msg.getMsgSvrId());
        ctx.setWechatId(msg.getWechatId());
        ctx.setTalkerType(msg.getTalkerType());
        ctx.setCreateTime(msg.getCreateTime());
        try {
            dispatcher.dispatch(msg);
        } finally {
            ReplyContextUtil.remove();
        }
        List<JsonNode> after = answers(talker);
        return after.size() > before ? after.get(after.size() - 1).path("args").path(0).path("textPushMessage").path("content").asText() : null;
    }

    private String command(String text) throws Exception {
        return send(OP, SECRET + " " + text);
    }

    private static List<JsonNode> answers(String talker) throws Exception {
        return linkCalls(call -> "push".equals(call.path("method").asText())
                && talker.equals(call.path("args").path(0).path("to").asText()));
    }

    @Test
    void loginWithTheSecretThenEmptyOrUnknownCommandsListTheCommands() throws Exception {
        String list = send(OP, SECRET);
        for (String cmd : new String[] {"host", "time", "wechat", "chatroom", "keyword", "quit"}) {
            assertTrue(list.contains(cmd), list);
        }
        // logged in: no secret needed while the session lasts
        assertEquals(list, send(OP, "nonsense"));
    }

    @Test
    void host() throws Exception {
        String answer = command("host");
        assertTrue(answer.startsWith("host.name:") && answer.contains("java.version=" + System.getProperty("java.version")), answer);
    }

    @Test
    void time() throws Exception {
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), command("time -f yyyy-MM-dd"));
        assertTrue(command("time -h").contains("--format"));
        assertTrue(command("time -x").startsWith("error code: 2\n"));
    }

    @Test
    void wechat() throws Exception {
        String query = command("wechat -q bot" + RUN);
        assertTrue(query.contains(ROBOT + ", 7, " + BU + ", bot" + RUN + ", botalias, 127.0.0.1"), query);
        assertTrue(query.contains(ROBOT_OFF + ", 7, " + BU + ", bot" + RUN + "off, offalias, 离线"), query);
        assertTrue(query.endsWith("页码 1/1 当前数量:2"), query);
        assertEquals("Nothing found", command("wechat -q bot" + RUN + " -s 10 -p 2"));
        assertTrue(command("wechat -w " + ROBOT_OFF).contains(ROBOT_OFF + ", 7, " + BU));
        // -l pages the online accounts of the cache, -a all of them
        List<String> all = accounts.listAll().stream().map(WechatAccountDto::getWechatId).collect(Collectors.toList());
        String online = command("wechat -l -s 10 -p " + (all.indexOf(ROBOT) / 10 + 1));
        assertTrue(online.contains(ROBOT + ", 7") && !online.contains(ROBOT_OFF), online);
        int offPage = all.indexOf(ROBOT_OFF) / 10 + 1;
        String listAll = command("wechat -l -a -s 10 -p " + offPage);
        assertTrue(listAll.contains(ROBOT_OFF + ", 7") && listAll.contains("页码 " + offPage + "/"), listAll);
    }

    @Test
    void chatroom() throws Exception {
        String query = command("chatroom -q room" + RUN);
        assertTrue(query.contains(ROBOT + ", " + ROOM + ", room" + RUN + "(2)") && query.endsWith("页码 1/1 当前数量:1"), query);
        String members = command("chatroom -m " + ROOM);
        assertTrue(members.contains(OWNER + ", Olga, owneralias, boss") && members.contains(MEMBER + ", Bobby, memberalias, bob"), members);
        String filtered = command("chatroom -m " + ROOM + " Bob");
        assertTrue(filtered.contains(MEMBER) && !filtered.contains(OWNER), filtered);
        String get = command("chatroom -g " + ROOM);
        assertTrue(get.contains("群主: " + OWNER + " Olga(owneralias)") && get.contains(ROBOT + ", bot" + RUN + "(botalias), " + BU + ", 127.0.0.1")
                && get.endsWith("群二维码: http://qr"), get);
    }

    @Test
    void keyword() throws Exception {
        CachedReplyMsg option = new CachedReplyMsg();
        option.setDesc("first " + RUN);
        replyOptions.cache(replyOptions.getReplyOptionKey(BU, ROBOT, OP), ROBOT, BU, "menu", List.of(option));
        String friend = command("keyword 1");
        assertTrue(friend.contains("联系人: [" + OP + "], Opal") && friend.contains("first " + RUN)
                && friend.contains("2. 奖励暗号: 没有命中") && friend.contains("3. 私聊关键词: 没有命中"), friend);
        String group = command("keyword -c " + ROOM + " -t " + MEMBER + " hello there");
        assertTrue(group.contains("群成员: [" + MEMBER + "], Bobby") && group.contains("关键词: hello there")
                && group.contains("2. 营销活动: 没有正在进行的活动") && group.contains("3. 群聊关键词: 没有命中"), group);
        assertTrue(command("keyword -t " + BLOCKED + " hi").endsWith("该联系人[" + BLOCKED + "]已被拉黑，无法触发关键词回复。"));
    }

    @Test
    void quitEndsTheSession() throws Exception {
        assertEquals("Bye bye!", command("quit"));
        assertNull(send(OP, "host"));
    }

    @Test
    void noConsoleForOthersOrWithoutTheSecretOrAfterTheSessionExpires() throws Exception {
        // not an operator, even with the secret
        String stranger = "stranger_" + RUN;
        assertNull(send(stranger, SECRET + " host"));
        // an operator without the secret and without a session
        assertNull(send("other_op", "host"));
        // the session lasts debugEntrance.session.timeout (2 s here)
        assertTrue(command("host").startsWith("host.name:"));
        assertTrue(send(OP, "host").startsWith("host.name:"));
        Thread.sleep(2500);
        assertNull(send(OP, "host"));
    }
}
