/*
 * Builds and serves the keyword-reply cache for replies bound to WeChat accounts, grouped first by
 * merchant id and then by WeChat id. refresh and newVersion defer to the versioned base class,
 * which uses the Redis key and five-minute expiry given here, and initialize does the load. It
 * reads enabled, undeleted keyword replies of the WeChat relation type and batch-loads their
 * keywords and their bound WeChat accounts. It builds exact-match and word structures for each
 * reply and merges them into the entry of every bound account under that reply's merchant. Finally
 * it swaps the finished map into the inherited field.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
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
 * 好友关键词匹配缓存
 */
@Service
public class FriendKeywordCacheServiceImpl extends AbstractMerchantKeywordCache<String> implements FriendKeywordCacheService {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordCacheServiceImpl.class);

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;

    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;

    @Autowired
    private LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;

    /**
     * Resolves to the configured prefix followed by the friend key, which defaults to
     * friend_reply_version; with the prefix app: the key is app:friend_reply_version.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.friendReplyVersion:friend_reply_version}")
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
        // Filled locally and published by one assignment after the loop, so lookups keep the
        // previous map until the rebuild is done.
        Map<Long, Map<String, CachedReplyData>> merchantDataMap = Maps.newConcurrentMap();

        // 查询自动回复条目列表
        LogicAutoReply example = new LogicAutoReply();
        example.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        example.setRelationType(AutoReplyRelationType.WECHAT.getValue());
        example.setEnabled(1);
        example.setIsDeleted(0);
        List<LogicAutoReply> replyList = this.logicAutoReplyMapper.select(example);

        List<Long> ids = replyList.stream().map(it -> it.getId()).collect(Collectors.toList());
        // 查询关键词列表
        List<LogicAutoReplyWord> wordList = this.logicAutoReplyWordMapper.selectByAutoReplyIds(ids);
        // Both batched results are grouped by reply id, so the loop reaches a reply's keywords and
        // its bound accounts with one map lookup each.
        Map<Long, List<LogicAutoReplyWord>> wordMap = wordList.stream().collect(Collectors.groupingBy(LogicAutoReplyWord::getAutoReplyId));
        // 查询微信账号列表
        List<LogicAutoReplyWechat> wechatList = this.logicAutoReplyWechatMapper.selectByAutoReplyIds(ids);
        Map<Long, List<LogicAutoReplyWechat>> wechatMap = wechatList.stream().collect(Collectors.groupingBy(LogicAutoReplyWechat::getAutoReplyId));

        List<Long> uselessIds = Lists.newArrayList();
        for (LogicAutoReply it : replyList) {
            Long id = it.getId();
            Long businessCustomerId = it.getMerchantId();
            // The merchant's inner map is created before the skip checks below, so a merchant
            // whose replies are all skipped still gets an entry, and getCache with that merchant
            // id returns an empty map rather than null.
            Map<String, CachedReplyData> cachedReplyData = merchantDataMap.get(businessCustomerId);
            if (cachedReplyData == null) {
                cachedReplyData = Maps.newHashMap();
                merchantDataMap.put(businessCustomerId, cachedReplyData);
            }

            List<LogicAutoReplyWord> replyWordList = wordMap.get(id);
            // A reply with no keyword rows can never match, so it is left out and listed in the
            // final warning.
            if (CollectionUtils.isEmpty(replyWordList)) {
                // 不存在关键词时则不放入缓存
                uselessIds.add(id);
                continue;
            }
            List<LogicAutoReplyWechat> replyWechat = wechatMap.get(id);
            // A reply bound to no WeChat account has no key to be stored under, so it is skipped
            // and reported like one without keywords.
            if (CollectionUtils.isEmpty(replyWechat)) {
                // 不存在微信账号时不放入缓存
                uselessIds.add(id);
                continue;
            }

            // Structures handed to merge for this reply: exact keywords to reply id, the set of
            // split words, word to reply ids, and reply id to cached message.
            Map<String, String> accurateMatch = Maps.newHashMap();
            Set<String> dict = Sets.newHashSet();
            Map<String, List<String>> wordToReplyIds = Maps.newHashMap();
            Map<String, CachedReplyMsg> idToReplyMap = new HashMap<>();

            CachedReplyMsg reply = new CachedReplyMsg();
            reply.setReplyId(id);
            reply.setDesc(it.getRequest());
            reply.setMsg(it.getMessage());
            reply.setUpdateTime(it.getUpdateTime().getTime());
            // A stored digest is kept when not blank; otherwise SHA1Utils.digest is computed from
            // the message text.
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

                // Exact-type keywords are stored whole. Any other type is split on commas by
                // commons-lang StringUtils.split, which drops empty tokens, so "buy,,price" gives
                // buy and price, each linked to this reply's id.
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

            // The reply is merged once into the entry of each bound account. A reply bound to two
            // WeChat ids passes the same four maps to merge twice, once for each account's
            // CachedReplyData under this merchant.
            for (LogicAutoReplyWechat wechat : replyWechat) {
                String wechatId = wechat.getWechatId();
                // Several replies of one merchant can bind the same account, so the first creates
                // the account's entry and later ones merge into it.
                CachedReplyData cache = cachedReplyData.get(wechatId);
                if (cache == null) {
                    cache = new CachedReplyData();
                    cachedReplyData.put(wechatId, cache);
                }
                cache.merge(accurateMatch, dict, wordToReplyIds, idToReplyMap);
            }
        }

        this.cachedReplyData = merchantDataMap;
        if (CollectionUtils.isNotEmpty(uselessIds)) {
            log.warn("Useless reply ids={}", uselessIds);
        }
    }
}
