/*
 * Builds and serves the keyword auto-reply index for group chats, keyed by merchant and then by
 * chat room. initialize fills a new map in two passes: first keyword replies bound to single
 * rooms, then batch replies bound to room groups. It assigns the map to the inherited
 * cachedReplyData field only after both passes finish. Each pass loads enabled, non-deleted
 * replies of its relation type, joins their keyword and room rows by reply id, and turns the
 * keywords into accurate and fuzzy lookup maps. It then merges those maps into the CachedReplyData
 * of every linked room. refresh runs every five seconds, and it and newVersion both delegate to
 * the base class.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatRoomMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;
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
 * Description: 群关键词缓存服务
 */
@Service
public class GroupKeywordCacheServiceImpl extends AbstractMerchantKeywordCache<String> implements GroupKeywordCacheService {

    private static final Logger log = LoggerFactory.getLogger(GroupKeywordCacheServiceImpl.class);

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;
    @Autowired
    private LogicAutoReplyWechatRoomMapper logicAutoReplyWechatRoomMapper;
    /**
     * Version marker key: the configured prefix plus the groupReplyVersion property, which
     * defaults to group_reply_version.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.groupReplyVersion:group_reply_version}")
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
        // 300 seconds, read only by the base class.
        return 300L;
    }

    @Override
    protected void initialize() {
        // Both passes write into this one map, so a room linked to both a single reply and a batch
        // reply has both sets merged into one CachedReplyData. The field is replaced only after
        // both passes, so a partial index never becomes visible.
        Map<Long, Map<String, CachedReplyData>> merchantDataMap = Maps.newConcurrentMap();
        // 群单关键词回复
         initGroupKeywordReply(merchantDataMap);
        // 群批量关键词回复
         initBatchGroupKeywordReply(merchantDataMap);
        cachedReplyData = merchantDataMap;
    }

    /**
     * 初始化群单关键词回复
     * @param merchantDataMap 按商户、群组织的回复缓存
     */
    private void initGroupKeywordReply(Map<Long, Map<String, CachedReplyData>> merchantDataMap) {
        // The example row acts as query criteria: keyword replies bound to individual chat rooms,
        // enabled and not deleted.
        LogicAutoReply example = new LogicAutoReply();
        example.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        example.setRelationType(AutoReplyRelationType.CHAT_ROOM.getValue());
        example.setEnabled(1);
        example.setIsDeleted(0);
        List<LogicAutoReply> replyList = logicAutoReplyMapper.select(example);
        List<Long> ids = replyList.stream().map(LogicAutoReply::getId).collect(Collectors.toList());

        // Keyword rows and room rows are fetched in bulk for all ids and grouped by reply id,
        // instead of one query per reply.
        List<LogicAutoReplyWord> wordList = logicAutoReplyWordMapper.selectByAutoReplyIds(ids);
        Map<Long, List<LogicAutoReplyWord>> wordMap = wordList.stream().collect(Collectors.groupingBy(LogicAutoReplyWord::getAutoReplyId));
        List<LogicAutoReplyWechatRoom> chatRoomList = logicAutoReplyWechatRoomMapper.queryByReplyIds(ids);
        Map<Long, List<LogicAutoReplyWechatRoom>> chatRoomMap =
                chatRoomList.stream().collect(Collectors.groupingBy(LogicAutoReplyWechatRoom::getAutoReplyId));

        List<Long> uselessIds = Lists.newArrayList();
        for (LogicAutoReply autoReply : replyList) {
            Long id = autoReply.getId();
            Long businessCustomerId = autoReply.getMerchantId();

            // The merchant's room map is created before the checks below, so a merchant whose
            // replies are all skipped still gets an empty entry.
            Map<String, CachedReplyData> cachedReplyData = merchantDataMap.get(businessCustomerId);
            if (cachedReplyData == null) {
                cachedReplyData = Maps.newHashMap();
                merchantDataMap.put(businessCustomerId, cachedReplyData);
            }

            List<LogicAutoReplyWord> replyWordList = wordMap.get(id);
            // A reply with no keywords or no rooms can never match. Its id is collected and
            // reported in a single warning after the loop.
            if (CollectionUtils.isEmpty(replyWordList)) {
                uselessIds.add(id);
                continue;
            }

            List<LogicAutoReplyWechatRoom> replyRoom = chatRoomMap.get(id);
            if (CollectionUtils.isEmpty(replyRoom)) {
                uselessIds.add(id);
                continue;
            }
            // 开始拼装缓存
            Map<String, String> accurateMatch = Maps.newHashMap();
            Set<String> dict = Sets.newHashSet();
            Map<String, List<String>> wordToReplyIds = Maps.newHashMap();
            Map<String, CachedReplyMsg> idToReplyMap = new HashMap<>();
            // One CachedReplyMsg is built per reply, and every keyword of this reply points at it.
            // updateTime is stored as epoch milliseconds.
            CachedReplyMsg reply = new CachedReplyMsg();
            reply.setReplyId(id);
            reply.setDesc(autoReply.getRequest());
            reply.setMsg(autoReply.getMessage());
            reply.setUpdateTime(autoReply.getUpdateTime().getTime());
            // The stored digest is used when it is not blank; otherwise SHA1Utils.digest of the
            // message text fills it.
            if (StringUtils.isNotBlank(autoReply.getDigest())) {
                reply.setDigest(autoReply.getDigest());
            } else {
                reply.setDigest(SHA1Utils.digest(autoReply.getMessage()));
            }
            idToReplyMap.put(reply.getId(), reply);
            for (LogicAutoReplyWord replyWord : replyWordList) {
                String keyword = replyWord.getKeyWord();
                Integer type = replyWord.getType();
                // Accurate keywords are stored whole, without splitting, and mapped to the reply
                // id. Any other match type is split on commas.
                if (type == KeywordMatchType.ACCURATE.getValue()) {
                    accurateMatch.put(keyword, reply.getId());
                } else {
                    // StringUtils.split treats adjacent commas as one separator and drops empty
                    // tokens. For example, "hi,,hello" gives hi and hello, each added to dict and
                    // listed under the reply id in wordToReplyIds.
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
            // 按群设置到缓存中
            for (LogicAutoReplyWechatRoom room : replyRoom) {
                // Rooms are keyed by their WeChat room name. The same four maps are merged into
                // every linked room, so each room's entry receives this reply's keywords.
                String chatroomId = room.getWechatRoomName();
                CachedReplyData cache = cachedReplyData.get(chatroomId);
                if (cache == null) {
                    cache = new CachedReplyData();
                    cachedReplyData.put(chatroomId, cache);
                }
                cache.merge(accurateMatch, dict, wordToReplyIds, idToReplyMap);
            }
        }
        if (CollectionUtils.isNotEmpty(uselessIds)) {
            log.warn("Useless reply ids={}", uselessIds);
        }
    }

    /**
     * 群批量关键词缓存
     * @param merchantDataMap 按商户、群组织的回复缓存
     */
    private void initBatchGroupKeywordReply(Map<Long, Map<String, CachedReplyData>> merchantDataMap) {
        // Same shape as the single-room pass, but it selects CHAT_ROOM_GROUP replies, whose
        // message text lives on each keyword row instead of the reply row.
        LogicAutoReply example = new LogicAutoReply();
        example.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        example.setRelationType(AutoReplyRelationType.CHAT_ROOM_GROUP.getValue());
        example.setEnabled(1);
        example.setIsDeleted(0);
        List<LogicAutoReply> replyList = logicAutoReplyMapper.select(example);
        List<Long> ids = replyList.stream().map(LogicAutoReply::getId).collect(Collectors.toList());

        List<LogicAutoReplyWord> wordList = logicAutoReplyWordMapper.selectByAutoReplyIds(ids);
        Map<Long, List<LogicAutoReplyWord>> wordMap = wordList.stream().collect(Collectors.groupingBy(LogicAutoReplyWord::getAutoReplyId));
        List<LogicAutoReplyWechatRoom> chatRoomList = logicAutoReplyWechatRoomMapper.queryByReplyIds(ids);
        Map<Long, List<LogicAutoReplyWechatRoom>> chatRoomMap =
                chatRoomList.stream().collect(Collectors.groupingBy(LogicAutoReplyWechatRoom::getAutoReplyId));

        List<Long> uselessIds = Lists.newArrayList();
        for (LogicAutoReply autoReply : replyList) {
            Long id = autoReply.getId();
            Long businessCustomerId = autoReply.getMerchantId();

            Map<String, CachedReplyData> cachedReplyData = merchantDataMap.get(businessCustomerId);
            if (cachedReplyData == null) {
                cachedReplyData = Maps.newHashMap();
                merchantDataMap.put(businessCustomerId, cachedReplyData);
            }

            List<LogicAutoReplyWord> replyWordList = wordMap.get(id);
            if (CollectionUtils.isEmpty(replyWordList)) {
                uselessIds.add(id);
                continue;
            }

            List<LogicAutoReplyWechatRoom> replyRoom = chatRoomMap.get(id);
            if (CollectionUtils.isEmpty(replyRoom)) {
                uselessIds.add(id);
                continue;
            }
            // 开始拼装缓存
            Map<String, String> accurateMatch = Maps.newHashMap();
            Set<String> dict = Sets.newHashSet();
            Map<String, List<String>> wordToReplyIds = Maps.newHashMap();
            Map<String, CachedReplyMsg> idToReplyMap = new HashMap<>();
            for (LogicAutoReplyWord replyWord : replyWordList) {
                String keyword = replyWord.getKeyWord();
                // 每个关键词记录对应一条独立的回复
                CachedReplyMsg reply = new CachedReplyMsg();
                // The id passed here includes the word row id as well as the reply id. It is read
                // back through getId as the key in every map below.
                reply.setReplyId(id, replyWord.getId());
                reply.setDesc(replyWord.getRequest());
                reply.setMsg(replyWord.getMessage());
                reply.setUpdateTime(replyWord.getUpdateTime().getTime());
                // Uses the row's own digest when it is not blank; otherwise the row's message is
                // hashed with SHA1Utils.
                if (StringUtils.isNotBlank(replyWord.getDigest())) {
                    reply.setDigest(replyWord.getDigest());
                } else {
                    reply.setDigest(SHA1Utils.digest(replyWord.getMessage()));
                }
                idToReplyMap.put(reply.getId(), reply);
                Integer type = replyWord.getType();
                // An accurate row maps the whole keyword to this row's message. If two accurate
                // rows carry the same keyword, the later row replaces the earlier one in
                // accurateMatch.
                if (type == KeywordMatchType.ACCURATE.getValue()) {
                    accurateMatch.put(keyword, reply.getId());
                } else {
                    // 模糊匹配，关键词是多个
                    String[] words = StringUtils.split(keyword, ",");
                    // Example: keyword "a,b" adds a and b to dict, and each of them lists this
                    // row's id. A word shared by two fuzzy rows lists both ids in row order.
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
            // 按群设置到缓存中
            for (LogicAutoReplyWechatRoom room : replyRoom) {
                // Each linked room receives the maps collected from all of this reply's keyword
                // rows.
                String chatroomId = room.getWechatRoomName();
                CachedReplyData cache = cachedReplyData.get(chatroomId);
                if (cache == null) {
                    cache = new CachedReplyData();
                    cachedReplyData.put(chatroomId, cache);
                }
                cache.merge(accurateMatch, dict, wordToReplyIds, idToReplyMap);
            }
        }
        // Replies skipped for lacking keywords or rooms are reported together in one warning.
        if (CollectionUtils.isNotEmpty(uselessIds)) {
            log.warn("Useless reply ids={}", uselessIds);
        }
    }

}
