/*
 * Exercises the keyword replies of a market plan. modify replaces the plan's whole word list,
 * query reads it back and deleteAll empties it. Each change is checked against the drainage or
 * fission keyword cache through its match method. A modify that fails, here because an accurate
 * word is repeated, is expected to leave the stored words untouched.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FissionKeywordCacheService;
import com.syrizo.skynet.logic.service.reply.MarketKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.dto.MarketWordReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.req.BatchMarketWordReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

/**
 * MarketKeywordReplyService: modify replaces a plan's keyword replies and reloads the drainage cache;
 * deleteAll removes them; a fission plan's words reload the fission cache; repeated accurate words are rejected before anything changes.
 */
class MarketKeywordReplyTest extends ReplyTestSupport {

    @Autowired
    private MarketKeywordReplyService service;

    @Autowired
    private DrainageKeywordCacheService cache;

    @Autowired
    private FissionKeywordCacheService fissionCache;

    /**
     * Builds one accurate word with a request text derived from it and one text answer.
     */
    private static MarketWordReplyDto word(String word, String answer) {
        MarketWordReplyDto dto = new MarketWordReplyDto();
        dto.setWord(word);
        dto.setType(KeywordMatchType.ACCURATE.getValue());
        dto.setRequest("question " + word);
        dto.setReplyMessage(List.of(text(answer)));
        return dto;
    }

    @Test
    void modifyReplacesThePlanWordsAndDeleteAllRemovesThem() throws Exception {
        // A fresh unique value serves as the plan id and is folded into every word, so other runs
        // cannot match them.
        long planId = buId();
        BatchMarketWordReplyReqDto req = new BatchMarketWordReplyReqDto();
        req.setRelationType(AutoReplyRelationType.DRAINAGE_PLAN.getValue());
        req.setMarketPlanId(planId);
        req.setMerchantId(7L);
        req.setOperatorId(1L);
        req.setList(List.of(word("a" + planId, "x"), word("b" + planId, "y")));
        service.modify(req);
        req.setList(List.of(word("c" + planId, "answer c")));
        // The second modify replaces a and b with c, so the query below returns one word, not
        // three.
        service.modify(req);

        ReplyListReqDto query = new ReplyListReqDto(AutoReplyRelationType.DRAINAGE_PLAN, AutoReplyType.KEY_WORD_REPLY);
        query.setMarketPlanId(planId);
        List<MarketWordReplyDto> words = service.query(query).getList();
        assertEquals(1, words.size());
        assertEquals("c" + planId, words.get(0).getWord());
        assertEquals("answer c", words.get(0).getReplyMessage().iterator().next().getMessage());
        // The drainage cache is polled until c matches for this plan, because the reload follows
        // the database change.
        assertTrue(await(8, () -> !cache.match(planId, "c" + planId).isEmpty()));

        req.setList(List.of(word("d" + planId, "x"), word("d" + planId, "y")));
        assertThrows(IllegalArgumentException.class, () -> service.modify(req));
        // The refused request left the earlier single word in place.
        assertEquals(1, service.query(query).getList().size());

        service.deleteAll(req);
        assertEquals(0, service.query(query).getList().size());
        // After deleteAll, the cache must stop matching c.
        assertTrue(await(8, () -> cache.match(planId, "c" + planId).isEmpty()));

        // a fission plan's words reload the fission cache
        req.setRelationType(AutoReplyRelationType.FISSION_PLAN.getValue());
        req.setList(List.of(word("f" + planId, "answer f")));
        // Only the relation type changes, and now the fission cache rather than the drainage one
        // must match f.
        service.modify(req);
        assertTrue(await(8, () -> !fissionCache.match(planId, "f" + planId).isEmpty()));
    }
}
