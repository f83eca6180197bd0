/*
 * Tests small manager lookup services against rows inserted with insertRow, each kept apart by the
 * run suffix from ManagerTest. Each test writes its rows, calls the service, and checks the
 * filtering: deleted, old or non-error rows are left out. It also checks the argument handling:
 * null or empty input gives an empty result, and a missing required argument throws.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.manager.common.dto.operate.OperateReqDto;
import com.syrizo.skynet.manager.common.service.CollectPlanChatRoomCommonService;
import com.syrizo.skynet.manager.common.service.LinkOpLogService;
import com.syrizo.skynet.manager.common.service.NewsMaterialCommonService;
import com.syrizo.skynet.manager.common.service.OperateLogCommonService;
import com.syrizo.skynet.manager.common.service.SettingCommonService;
import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;
import com.syrizo.skynet.manager.dal.operatelog.enums.OperateLogTypeEnum;
import com.syrizo.skynet.manager.dal.tool.entity.LinkOpLog;

/**
 * The manager's plain lookups: collect-plan rooms, link-op log, operation audit log, settings, official news.
 */
class ManagerLookupTest extends ManagerTest {

    @Autowired
    private CollectPlanChatRoomCommonService collectPlanChatRoomCommonService;
    @Autowired
    private LinkOpLogService linkOpLogService;
    @Autowired
    private OperateLogCommonService operateLogCommonService;
    @Autowired
    private SettingCommonService settingCommonService;
    @Autowired
    private NewsMaterialCommonService newsMaterialCommonService;

    @Test
    void collectPlanRoomsOfAGroupLeaveDeletedOnesOut() {
        // Two rooms in group run; the second is marked IS_DEL, so only the first may come back.
        insertRow("collect_plan_chat_room", "COLLECT_PLAN_ID", 1, "CHAT_ROOM_ID", run + "@chatroom", "CHAT_ROOM_GROUP_ID", run);
        insertRow("collect_plan_chat_room", "COLLECT_PLAN_ID", 1, "CHAT_ROOM_ID", "x" + run + "@chatroom", "CHAT_ROOM_GROUP_ID", run, "IS_DEL", true);

        assertEquals(List.of(run + "@chatroom"), collectPlanChatRoomCommonService.queryCollectPlanChatRoomByGroupId(run)
                .stream().map(r -> r.getChatRoomId()).collect(Collectors.toList()));
        // A null group id gives an empty list rather than an error.
        assertTrue(collectPlanChatRoomCommonService.queryCollectPlanChatRoomByGroupId(null).isEmpty());
    }

    @Test
    void linkOpLogListIsOneWechatIdsLastDayNewestFirstAndErrorsOnly() {
        String wid = "wxid_op" + run;
        Date now = new Date();
        // Three logs: ok one hour ago with status 3, err two hours ago with status 1, old three
        // days ago with status 1.
        insertRow("link_op_log", "REQUEST_ID", "ok" + run, "WID", wid, "OP_DATE", DateUtils.addHours(now, -1), "STATUS", 3);
        insertRow("link_op_log", "REQUEST_ID", "err" + run, "WID", wid, "OP_DATE", DateUtils.addHours(now, -2), "STATUS", 1);
        insertRow("link_op_log", "REQUEST_ID", "old" + run, "WID", wid, "OP_DATE", DateUtils.addDays(now, -3), "STATUS", 1);

        OperateReqDto req = new OperateReqDto();
        req.setWechatId(wid);
        // Only the last day is kept, newest first, so old is left out although its status matches
        // err's.
        assertEquals(List.of("ok" + run, "err" + run), requestIds(linkOpLogService.list(req)));
        req = new OperateReqDto();
        req.setWechatId(wid);
        // With isError set, the status 3 row drops out and only err remains.
        req.setIsError(true);
        assertEquals(List.of("err" + run), requestIds(linkOpLogService.list(req)));
        // The lookup by request id has no day limit: the three-day-old row is still found, and an
        // unknown id gives an empty Optional.
        assertEquals(wid, linkOpLogService.selectByRequestId("old" + run).get().getWid());
        assertTrue(linkOpLogService.selectByRequestId("none" + run).isEmpty());

        // A request without a wechat id throws.
        assertThrows(IllegalArgumentException.class, () -> linkOpLogService.list(new OperateReqDto()));
    }

    @Test
    void operateLogCutsLongCommentsAndGivesEachUsersLastLogin() {
        // A 500-character comment, expected to be stored cut to 400; "changed" below is 7
        // characters long.
        operateLogCommonService.saveOperateLog(run, "user", "login", OperateLogTypeEnum.LOGIN, StringUtils.repeat("x", 500));
        operateLogCommonService.saveOperateLog(run, "user", "page", OperateLogTypeEnum.UPDATE, "changed");
        // a missing type is logged, not thrown, and nothing is written
        operateLogCommonService.saveOperateLog(run, "user", "page", null, "lost");

        // Only two rows exist, which shows that the null-type call wrote nothing.
        assertEquals(List.of(400, 7), jdbc.queryForList("select length(COMMENT) from operate_log where CREATE_BY = ? order by ID", Integer.class, run));
        // run + 1 has no login and is absent from the map; run's login time must be within a
        // minute of now, matching the LOGIN log written above.
        Map<Long, Date> logins = operateLogCommonService.queryRecentLoginTimeByUserIds(Set.of(run, run + 1));
        assertEquals(Set.of(run), logins.keySet());
        assertTrue(Math.abs(logins.get(run).getTime() - System.currentTimeMillis()) < 60_000);
    }

    @Test
    void settingByNameAndOfficialNewsByIds() {
        insertRow("setting", "PARAM_NAME", "mgr" + run, "PARAM_VALUE", "v" + run);
        assertEquals("v" + run, settingCommonService.querySettingByName("mgr" + run).getParamValue());
        // An unknown setting name gives null.
        assertNull(settingCommonService.querySettingByName("none" + run));

        long a = insertRow("official_account_material_news", "TITLE", "A" + run, "URL", "http://127.0.0.1/a");
        long b = insertRow("official_account_material_news", "TITLE", "B" + run, "URL", "http://127.0.0.1/b");
        // The id -1 has no row and is skipped; the titles are compared as a set, so order is not
        // checked.
        assertEquals(Set.of("A" + run, "B" + run), newsMaterialCommonService.queryOfficialMaterialInfoByIds(List.of(a, b, -1L))
                .stream().map(OfficialNewsMaterialDto::getTitle).collect(Collectors.toSet()));
        // An empty id list gives an empty result.
        assertTrue(newsMaterialCommonService.queryOfficialMaterialInfoByIds(List.of()).isEmpty());
    }

    private static List<String> requestIds(List<LinkOpLog> logs) {
        return logs.stream().map(LinkOpLog::getRequestId).collect(Collectors.toList());
    }
}
