/*
 * Keeps an in-memory index of keyword-to-label rules, keyed by merchant and then by WeChat id, and
 * answers keyword matches from it. initialize overrides the inherited versioned-cache base: it
 * builds a fresh map from the label-word and label tables and then swaps it into cachedData in a
 * single assignment, so a lookup sees either the old snapshot or the new one. refresh runs every
 * five seconds, and it and newVersion both delegate to the base class. getCache and match only
 * read the current snapshot. match hands the message to the CachedTagLabelData found for the
 * merchant and key.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabel;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelWord;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelWordCriteria;
import com.syrizo.skynet.logic.dal.label.mapper.LogicAutoWechatLabelMapper;
import com.syrizo.skynet.logic.dal.label.mapper.LogicAutoWechatLabelWordMapper;
import com.syrizo.skynet.logic.service.cache.FriendKeywordTagLabelCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedTagLabelData;
import com.syrizo.skynet.logic.service.cache.dto.MatchedResult;
import com.syrizo.skynet.logic.service.common.VersionedCache;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;
import com.syrizo.skynet.logic.service.util.KeywordUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class FriendKeywordTagLabelCacheServiceImpl extends VersionedCache implements FriendKeywordTagLabelCacheService {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordTagLabelCacheServiceImpl.class);

    /**
     * Redis key of the version marker handed to the base class: the configured prefix followed by
     * the friendTagLabelVersion property, which defaults to friend_tag_label_version.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.friendTagLabelVersion:friend_tag_label_version}")
    private String versionRedisKey;
    @Autowired
    private LogicAutoWechatLabelWordMapper logicAutoWechatLabelWordMapper;
    @Autowired
    private LogicAutoWechatLabelMapper logicAutoWechatLabelMapper;

    @Override
    public void newVersion() {
        super.reset();
    }

    @Override
    @Scheduled(fixedRate = 5000)
    public void refresh() {
        super.refresh();
    }

    @Override
    protected String getVersionRedisKey() {
        return versionRedisKey;
    }

    /**
     * Returns 300 seconds; only the base class reads this value.
     */
    @Override
    protected Long getExpiredInSecond() {
        return 300L;
    }

    /**
     * Current snapshot, mapping merchant id to WeChat id to compiled rules. The field is volatile
     * so reader threads see the reference that initialize writes. This class never modifies the
     * inner maps after that assignment.
     */
    protected volatile Map<Long, Map<String, CachedTagLabelData>> cachedData = Maps.newConcurrentMap();

    @Override
    public Map<String, CachedTagLabelData> getCache(Long businessCustomerId) {
        // A null merchant id returns early because the ConcurrentHashMap behind this field rejects
        // null keys in get.
        if (businessCustomerId == null) {
            return null;
        }

        return cachedData.get(businessCustomerId);
    }

    @Override
    public CachedTagLabelData getCache(Long businessCustomerId, String key) {
        // Both ids must be non-null. An unknown merchant also yields null, so callers cannot tell
        // the two cases apart.
        if (businessCustomerId == null || key == null) {
            return null;
        }
        Map<String, CachedTagLabelData> cache = cachedData.get(businessCustomerId);
        if (cache != null) {
            return cache.get(key);
        }

        return null;
    }

    @Override
    public MatchedResult match(Long businessCustomerId, String key, String message) {
        log.info("Matching {} keyword with businessCustomerId:{}, key:{}, text:{}", this.getClass().getSimpleName(),
                businessCustomerId, key, message);
        CachedTagLabelData cache = getCache(businessCustomerId, key);
        // An unknown merchant or WeChat id is logged and answered with the shared
        // MatchedResult.EMPTY rather than null.
        if (cache == null) {
            log.info("Cache not found for {} businessCustomerId:{}, key:{}",
                    this.getClass().getSimpleName(), businessCustomerId, key);
            return MatchedResult.EMPTY;
        }

        return cache.match(message);
    }

    @Override
    protected void initialize() {
        // The index is built in a local map and published only after initTagLabel finishes, so a
        // half-built index is never visible. If loading throws, the assignment is skipped and the
        // previous snapshot stays.
        Map<Long, Map<String, CachedTagLabelData>> merchantDataMap = Maps.newConcurrentMap();
        initTagLabel(merchantDataMap);
        cachedData = merchantDataMap;
    }

    /**
     * 从数据库加载关键词标签数据并填充到缓存结构中
     * @param merchantDataMap 按商户、微信ID组织的标签数据
     */
    private void initTagLabel(Map<Long, Map<String, CachedTagLabelData>> merchantDataMap) {
        // Loads every non-deleted keyword row across all merchants; rows are paired with their
        // merchant's labels one by one below.
        LogicAutoWechatLabelWordCriteria criteria = new LogicAutoWechatLabelWordCriteria();
        criteria.createCriteria().andIsDeletedEqualTo(0);
        List<LogicAutoWechatLabelWord> wordList = logicAutoWechatLabelWordMapper.selectByExample(criteria);

        LogicAutoWechatLabel example = new LogicAutoWechatLabel();
        example.setIsDeleted(0);
        // Indexes the usable label configs: non-deleted labels whose rtypesStr, split by
        // KeywordUtil.strToIdsStr, contains the KEYWORD reply type as a string. They are grouped
        // by merchant id and then keyed by WeChat id. When two labels share a merchant and WeChat
        // id, the later one in query order wins. A null merchant id makes groupingBy throw.
        Map<Long, Map<String, LogicAutoWechatLabel>> bizIdWechatMap = logicAutoWechatLabelMapper
                .select(example).stream()
                .filter(label -> KeywordUtil.strToIdsStr(label.getRtypesStr()).stream().collect(Collectors.toSet())
                         .contains(FriendMsgReplyType.KEYWORD.getValue()+""))
                .collect(Collectors.groupingBy(LogicAutoWechatLabel::getMerchantId,
                        Collectors.toMap(LogicAutoWechatLabel::getWechatId, Function.identity(),
                                (oldValue, newValue) -> newValue)));

        for (LogicAutoWechatLabelWord labelWord : wordList) {
            // 如果该关键词配置的微信ID没有配置关键词回复，则关键词未生效
            Long businessCustomerId = labelWord.getMerchantId();
            // A row whose merchant and WeChat id have no keyword-enabled label is logged and
            // dropped. The empty-map default covers merchants that are absent from the index.
            Map<String, LogicAutoWechatLabel> wechatIdMap = bizIdWechatMap.getOrDefault(businessCustomerId,
                    Maps.newHashMap());
            LogicAutoWechatLabel wechatLabel = wechatIdMap.get(labelWord.getWechatId());
            if (Objects.isNull(wechatLabel)) {
                log.warn("not config wechatId keyword:{}", JSON.toJSONString(labelWord));
                continue;
            }

            // The merchant entry is created before the label list is checked, so a merchant can
            // end up with an empty inner map.
            Map<String, CachedTagLabelData> cachedReplyData = merchantDataMap.computeIfAbsent(businessCustomerId,
                    k -> Maps.newHashMap());
            merchantDataMap.put(businessCustomerId, cachedReplyData);

            // labelIds holds a JSON array of LabelItemDto; a null or empty parse result skips the
            // row.
            List<LabelItemDto> labelItemDtos = JSONArray.parseArray(wechatLabel.getLabelIds(), LabelItemDto.class);
            if (CollectionUtils.isEmpty(labelItemDtos)) {
                continue;
            }

            // Fresh maps are built for each row. Accurate words and fuzzy words both point to the
            // label's id, dict collects the fuzzy words, and idToMap ties that id to the label's
            // items.
            Map<String, Long> accurateMatch = Maps.newHashMap();
            Map<String, Long> fuzzyMatchedMap = Maps.newHashMap();
            Set<String> dict = Sets.newHashSet();
            Map<Long, Set<LabelItemDto>> idToMap = new HashMap<>();
            idToMap.put(wechatLabel.getId(), labelItemDtos.stream().collect(Collectors.toSet()));

            String keyword = labelWord.getKeyWord();
            Integer type = labelWord.getType();
            // Both branches split the keyword text with KeywordUtil.strToIdsStr. Accurate words go
            // only into accurateMatch; any other match type feeds dict and fuzzyMatchedMap.
            if (type == KeywordMatchType.ACCURATE.getValue()) {
                for (String w : KeywordUtil.strToIdsStr(keyword)) {
                    accurateMatch.put(w, wechatLabel.getId());
                }
            } else {
                for (String w : KeywordUtil.strToIdsStr(keyword)) {
                    dict.add(w);
                    fuzzyMatchedMap.put(w, wechatLabel.getId());
                }
            }

            String wechatId = wechatLabel.getWechatId();
            // Entries are keyed by the label's WeChat id, so several word rows for the same WeChat
            // id accumulate in one CachedTagLabelData through merge.
            CachedTagLabelData cache = cachedReplyData.computeIfAbsent(wechatId, k -> new CachedTagLabelData());
            cachedReplyData.put(wechatId, cache);
            cache.merge(accurateMatch, dict, fuzzyMatchedMap, idToMap);
        }
    }
}
