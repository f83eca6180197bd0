/*
 * Builds and serves the keyword-reply cache for drainage-plan auto replies, with one
 * CachedReplyData per market plan id. The scheduled refresh and newVersion both defer to the
 * versioned base class, which uses the Redis key and the five-minute expiry given here, and
 * initialize does the actual load. It reads enabled, undeleted keyword replies of the drainage
 * relation type and fetches their keywords in one batch. It turns each reply into exact-match and
 * split-word structures, merges them into its market plan's entry, and then swaps the whole map
 * into the inherited field.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyData;
import com.syrizo.skynet.logic.service.cache.dto.CachedReplyMsg;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 自动引流关键词匹配缓存
 */
@Service
public class DrainageKeywordCacheServiceImpl extends AbstractKeywordCache<Long> implements DrainageKeywordCacheService {

    private static final Logger log = LoggerFactory.getLogger(DrainageKeywordCacheServiceImpl.class);

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;

    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;

    /**
     * Resolves to the configured prefix followed by the drainage key, which defaults to
     * drainage_reply_version; with the prefix app: the key is app:drainage_reply_version.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.drainageReplyVersion:drainage_reply_version}")
    private String versionRedisKey;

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

    @Override
    protected Long getExpiredInSecond() {
        // 缓存过期时间为5分钟，实际上由本地线程的5秒钟轮询会进行容错处理
        return 5 * 60L;
    }

    @Override
    protected void initialize() {
        // Built in a local map and assigned to the field only at the end, so readers keep the old
        // map until the rebuild is complete.
        Map<Long, CachedReplyData> cachedReplyData = Maps.newConcurrentMap();

        // 查询自动回复条目列表
        LogicAutoReply example = new LogicAutoReply();
        example.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        example.setRelationType(AutoReplyRelationType.DRAINAGE_PLAN.getValue());
        example.setEnabled(1);
        example.setIsDeleted(0);
        List<LogicAutoReply> replyList = this.logicAutoReplyMapper.select(example);

        List<Long> ids = replyList.stream().map(it -> it.getId()).collect(Collectors.toList());
        // 查询关键词列表
        List<LogicAutoReplyWord> wordList = this.logicAutoReplyWordMapper.selectByAutoReplyIds(ids);
        // Groups keyword rows by reply id, so the loop finds each reply's words with one map
        // lookup instead of one query per reply.
        Map<Long, List<LogicAutoReplyWord>> wordMap = wordList.stream().collect(Collectors.groupingBy(LogicAutoReplyWord::getAutoReplyId));

        List<Long> uselessIds = Lists.newArrayList();
        for (LogicAutoReply it : replyList) {
            Long id = it.getId();
            List<LogicAutoReplyWord> replyWordList = wordMap.get(id);
            // A reply with no keyword rows can never match, so it stays out of the cache and is
            // only listed in the warning at the end.
            if (CollectionUtils.isEmpty(replyWordList)) {
                // 不存在关键词时则不放入缓存
                uselessIds.add(id);
                continue;
            }

            Long marketPlanId = it.getMarketPlanId();
            // Structures handed to merge for this reply: each exact keyword mapped to the reply
            // id, the set of split words, each word's list of reply ids, and the reply id mapped
            // to its cached message.
            Map<String, String> accurateMatch = Maps.newHashMap();
            Set<String> dict = Sets.newHashSet();
            Map<String, List<String>> wordToReplyIds = Maps.newHashMap();
            Map<String, CachedReplyMsg> idToReplyMap = new HashMap<>();

            CachedReplyMsg reply = new CachedReplyMsg();
            reply.setReplyId(id);
            reply.setDesc(it.getRequest());
            reply.setMsg(it.getMessage());
            reply.setUpdateTime(it.getUpdateTime().getTime());
            // A stored digest is used as it is; a blank one is replaced by SHA1Utils.digest of the
            // message text.
            if (StringUtils.isNotBlank(it.getDigest())) {
                reply.setDigest(it.getDigest());
            }
            else {
                reply.setDigest(SHA1Utils.digest(it.getMessage()));
            }
            idToReplyMap.put(reply.getId(), reply);

            for (LogicAutoReplyWord replyWord : replyWordList) {
                String keyword = replyWord.getKeyWord();
                Integer type = replyWord.getType();

                // Exact-type keywords are stored whole. Every other type is split on commas, and
                // commons-lang StringUtils.split drops empty tokens, so "buy,,price" gives the two
                // words buy and price, each pointing to this reply's id.
                if (type.intValue() == KeywordMatchType.ACCURATE.getValue()) {
                    accurateMatch.put(keyword, reply.getId());
                }
                else {
                    String[] words = StringUtils.split(keyword, ",");
                    for (String w : words) {
                        dict.add(w);
                        List<String> list = wordToReplyIds.get(w);
                        if (list == null) {
                            list = new ArrayList<>();
                            wordToReplyIds.put(w, list);
                        }
                        list.add(reply.getId());
                    }
                }
            }

            // Several replies can share a market plan, so the first one creates the plan's entry
            // and later ones merge into it.
            CachedReplyData cache = cachedReplyData.get(marketPlanId);
            if (cache == null) {
                cache = new CachedReplyData();
                cachedReplyData.put(marketPlanId, cache);
            }
            cache.merge(accurateMatch, dict, wordToReplyIds, idToReplyMap);
        }

        this.cachedReplyData = cachedReplyData;
        if (CollectionUtils.isNotEmpty(uselessIds)) {
            log.warn("Useless reply ids={}", uselessIds);
        }
    }
}
