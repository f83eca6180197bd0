/*
 * Tests how marketing plan reply text is built. The reply config JSON lists messages with seq
 * numbers; the service joins their contents in seq order with newlines and puts the plan's
 * activity link at seq 2. A link is a fixed base, a path for each kind of plan, the Base64 of a
 * prefix plus the plan id, and a query string, as base64 rebuilds it below. Which path is used
 * depends on the plan type and its guide settings.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.manager.common.dto.req.MarketingMessageListReqDto;
import com.syrizo.skynet.manager.common.dto.resp.CommonMessageRespDto;
import com.syrizo.skynet.manager.common.service.DrainagePlanCommonService;
import com.syrizo.skynet.manager.common.utils.MarketingCommonUtil;

/**
 * Marketing plan reply text and activity links (DrainagePlanCommonServiceImpl, MarketingCommonUtil of 019).
 */
class MarketingPlanTest extends ManagerTest {

    /**
     * The messages are out of order (seq 3, then 1) and have no seq 2; the expected "hi, link,
     * bye" shows they are sorted and the link fills seq 2.
     */
    private static final String MESSAGES = "{\"deliveryPatterMessages\":[{\"seq\":3,\"type\":1,\"content\":\"bye\"},{\"seq\":1,\"type\":1,\"content\":\"hi\"}]}";

    @Autowired
    private DrainagePlanCommonService drainagePlanCommonService;

    @Test
    void drainagePlanReplyTextCarriesItsActivityLinkAtSeqTwo() {
        String code = "D" + ThreadLocalRandom.current().nextInt(1_000_000);
        long planId = insertRow("drainage_plan", "NAME", "狗下" + code, "CODE", code, "MARKETING_PLAN_TYPE", 1);
        insertRow("market_reply_config", "EXTENDED_ID", planId, "CONFIG_TYPE", 40, "JSON_TEXT", MESSAGES);
        // A group id derived from the plan id, so each run's category lands in its own group.
        long groupId = planId + 7_000_000;
        insertRow("drainage_plan_category", "DRAINAGE_PLAN_ID", planId, "NAME", code, "CHAT_ROOM_GROUP_ID", groupId);

        CommonMessageRespDto reply = drainagePlanCommonService.queryDrainageCommonMessageById(planId);
        // For example, plan 42 gives the Base64 of "QYL42" in the path.
        String link = "http://127.0.0.1:8080/activity/" + base64("QYL" + planId) + "?type=1";
        assertEquals("hi\n" + link + "\nbye", reply.getContent());
        assertEquals("狗下" + code, reply.getName());

        // an unknown plan in a list gives a placeholder with its id only
        MarketingMessageListReqDto req = new MarketingMessageListReqDto();
        // -planId never exists; the results follow the order of the input ids, so the unknown one
        // is second.
        req.setMarketingPlanIds(List.of(planId, -planId));
        List<CommonMessageRespDto> list = drainagePlanCommonService.queryDrainageCommonMessageList(req);
        assertEquals(reply.getContent(), list.get(0).getContent());
        assertEquals(-planId, list.get(1).getId());
        assertNull(list.get(1).getContent());
        // A request with no plan ids throws.
        assertThrows(IllegalArgumentException.class, () -> drainagePlanCommonService.queryDrainageCommonMessageList(new MarketingMessageListReqDto()));

        assertEquals(1, drainagePlanCommonService.queryPlanCatagoryByGroupId(groupId).size());
        // A count of 1: the type 40 config is found through the category's group.
        assertEquals(1, drainagePlanCommonService.queryMarketReplyConfigByGroupId(groupId, 40));
    }

    @Test
    void fissionPosterLinkGoesToTheGuidePageWhenTheGuideAutoReplies() {
        String code = "F" + ThreadLocalRandom.current().nextInt(1_000_000);
        long planId = insertRow("fission_plan", "NAME", "裂变" + code, "CODE", code, "MARKETING_PLAN_TYPE", 2);
        insertRow("market_reply_config", "EXTENDED_ID", planId, "CONFIG_TYPE", 11, "JSON_TEXT", MESSAGES);
        // A guide with auto reply turns the link into the guide page with the plan code as query.
        insertRow("fission_plan_guide", "FISSION_PLAN_ID", planId, "IS_AUTO_REPLY", 1);
        long groupId = planId + 8_000_000;
        insertRow("fission_plan_category", "FISSION_PLAN_ID", planId, "NAME", code, "CHAT_ROOM_GROUP_ID", groupId);

        String link = "http://127.0.0.1:8080/guide/" + base64("QLB" + planId) + "?code=" + code;
        assertEquals("hi\n" + link + "\nbye", drainagePlanCommonService.queryFissionCommonMessageById(planId).getContent());
        assertEquals(1, drainagePlanCommonService.queryFissionPlanCatagoryByGroupId(groupId));

        // a link plan whose guide config (type 22) is closed: the wechat link
        long linkPlanId = insertRow("fission_plan", "NAME", "链接" + code, "CODE", code, "MARKETING_PLAN_TYPE", 1);
        // The link plan uses config types 21 and 22 instead of 11.
        insertRow("market_reply_config", "EXTENDED_ID", linkPlanId, "CONFIG_TYPE", 21, "JSON_TEXT", MESSAGES);
        insertRow("market_reply_config", "EXTENDED_ID", linkPlanId, "CONFIG_TYPE", 22, "JSON_TEXT", "{\"isOpenGuide\":0}");
        String wechatLink = "http://127.0.0.1:8080/wechat/" + base64("WXLB" + linkPlanId) + "?type=4&code=" + code;
        assertEquals("hi\n" + wechatLink + "\nbye", drainagePlanCommonService.queryFissionCommonMessageById(linkPlanId).getContent());
        // Type 5 is not handled and throws.
        assertThrows(UnsupportedOperationException.class, () -> MarketingCommonUtil.getAllActivityLink(9L, false, "c9", 5));
    }

    /**
     * Standard Base64 of the UTF-8 bytes, with padding, to match the links the service builds.
     */
    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }
}
