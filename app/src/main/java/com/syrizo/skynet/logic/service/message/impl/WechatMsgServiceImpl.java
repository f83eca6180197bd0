/*
 * Supplies group-send settings and chat room ownership answers, backed by Redis, configuration
 * defaults and database mappers. Settings are read from Redis string keys on every call and fall
 * back to property values when a key is blank; isServiceTime builds on them. Ownership is cached
 * per room for 30 seconds: isChatRoomOwner fills the cache from the newest non-deleted chat room
 * row, and onBecomeOwnerEvent writes either the event's owner or the stored owner into the same
 * key. removeAtMembers looks up the remarks and nicknames of mentioned members and strips each
 * "@name" from the text.
 */
package com.syrizo.skynet.logic.service.message.impl;

import com.google.common.collect.Range;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoom;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomCriteria;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAliasInfoMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomRelationMapper;
import com.syrizo.skynet.logic.service.message.WechatMsgService;
import com.syrizo.skynet.logic.service.message.dto.GroupSendConfigDto;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateFormatUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class WechatMsgServiceImpl implements WechatMsgService {

    private static final Logger log = LoggerFactory.getLogger(WechatMsgServiceImpl.class);

    @Autowired
    private WechatChatRoomMapper wechatChatRoomMapper;
    @Autowired
    private WechatChatRoomRelationMapper wechatChatRoomRelationMapper;
    @Autowired
    private WechatAliasInfoMapper wechatAliasInfoMapper;

    /**
     * Object-valued template, used only for the chat room owner cache.
     */
    @Resource
    private RedisTemplate<String, Object> redisTemplate;
    /**
     * String-valued template, used for the settings keys read by getCachedString and
     * getCachedInteger.
     */
    @Resource
    private RedisTemplate<String, String> redisTemplate2;

    /**
     * A format string that String.format fills with the room name to build the owner cache key.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.chatRoomOwnerFormat}")
    private String chatRoomOwnerFormat;
    /**
     * Redis key names for the four settings, each built from a shared manager prefix joined with
     * its own suffix.
     */
    @Value("${spring.redis.key.manager.prefix}${spring.redis.key.manager.wechat.startServiceTime}")
    private String wechatStartServiceTime;
    @Value("${spring.redis.key.manager.prefix}${spring.redis.key.manager.wechat.endServiceTime}")
    private String wechatEndServiceTime;
    @Value("${spring.redis.key.manager.prefix}${spring.redis.key.manager.wechat.groupSendDailyCount}")
    private String wechatGroupSendDailyCount;
    @Value("${spring.redis.key.manager.prefix}${spring.redis.key.manager.wechat.chatRoomPoolMaxSize}")
    private String wechatChatRoomPoolMaxSize;
    /**
     * Fallback values that getConfig uses when the matching Redis key is missing or blank.
     */
    @Value("${start.service.time}")
    private String defaultStartServiceTimeStr;
    @Value("${end.service.time}")
    private String defaultEndServiceTimeStr;
    @Value("${daily.group.send.count}")
    private Integer defaultDailyGroupSendCount;
    @Value("${max.chatRoom.pool.size}")
    private Integer defaultChatRoomPoolMaxSize;

    @Override
    public GroupSendConfigDto getConfig() {
        String startServiceTime = this.getCachedString(wechatStartServiceTime, defaultStartServiceTimeStr);
        String endServiceTime = this.getCachedString(wechatEndServiceTime, defaultEndServiceTimeStr);
        Integer groupSendDailyCount = this.getCachedInteger(wechatGroupSendDailyCount, defaultDailyGroupSendCount);
        Integer chatRoomPoolMaxSize = this.getCachedInteger(wechatChatRoomPoolMaxSize, defaultChatRoomPoolMaxSize);
        GroupSendConfigDto groupSendConfigDto = new GroupSendConfigDto();
        groupSendConfigDto.setStartWechatServiceTime(startServiceTime);
        groupSendConfigDto.setEndWechatServiceTime(endServiceTime);
        groupSendConfigDto.setDailyMaxCount(groupSendDailyCount);
        groupSendConfigDto.setChatRoomPoolMaxSize(chatRoomPoolMaxSize);
        return groupSendConfigDto;
    }

    /**
     * Returns the Redis value unless it is null, empty or whitespace; in those cases it returns
     * the configured default.
     */
    private String getCachedString(String key, String defVal) {
        String val = redisTemplate2.opsForValue().get(key);
        if (StringUtils.isBlank(val)) {
            return defVal;
        }
        return val;
    }

    /**
     * A missing or blank value falls back to the default, but a value that is not a number, such
     * as "abc" or " 5" (parseInt does not trim), is logged and gives 0, not the default.
     */
    private Integer getCachedInteger(String key, Integer defVal) {
        String val = redisTemplate2.opsForValue().get(key);
        if (StringUtils.isBlank(val)) {
            return defVal;
        }

        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            log.error("Parse int failed. redisKey={}, val={}", key, val, e);
        }

        return 0;
    }

    @Override
    public boolean isServiceTime() {
        GroupSendConfigDto groupSendConfigDto = this.getConfig();
        log.info("serviceTime start={}, end={}", groupSendConfigDto.getStartWechatServiceTime(), groupSendConfigDto.getEndWechatServiceTime());
        // Range compares strings lexicographically, so both bounds must be zero-padded HH:mm:ss
        // like the formatted now. For example, "09:00:00" <= "13:05:12" <= "21:00:00". A start
        // later than the end is a window crossing midnight, so the service time is anything
        // outside the open gap between the end and the start.
        String start = groupSendConfigDto.getStartWechatServiceTime();
        String end = groupSendConfigDto.getEndWechatServiceTime();
        // Formats the current time as HH:mm:ss in the default time zone, e.g. 13:05:12, to match
        // the bound strings.
        String now = DateFormatUtils.ISO_8601_EXTENDED_TIME_FORMAT.format(new Date());
        if (start.compareTo(end) > 0) {
            // Example: start 22:00:00 and end 06:00:00 leave the open gap (06:00:00, 22:00:00);
            // 23:30:00 and exactly 06:00:00 fall outside it, so both count as service time.
            return !Range.open(end, start).contains(now);
        }
        // When start equals end this branch is taken, and only that exact second qualifies.
        return Range.closed(start, end).contains(now);
    }

    @Override
    public boolean isChatRoomOwner(WechatMessage wechatMessage) {
        String chatRoomOwner = null;

        String redisKey = getChatRoomOwnerRedisKey(wechatMessage.getTalkerId());
        Object redisObject = redisTemplate.opsForValue().get(redisKey);
        // 未找到缓存则查询数据库
        if (redisObject == null) {
            // On a cache miss, the owner comes from the most recently updated non-deleted room row
            // with that name.
            WechatChatRoomCriteria criteria = new WechatChatRoomCriteria();
            criteria.createCriteria()
                    .andNameEqualTo(wechatMessage.getTalkerId())
                    .andIsDeletedEqualTo(false);
            criteria.setOrderByClause("UPDATE_TIME DESC");
            List<WechatChatRoom> chatRoomList = wechatChatRoomMapper.selectByExample(criteria);
            if (CollectionUtils.isNotEmpty(chatRoomList)) {
                chatRoomOwner = chatRoomList.get(0).getOwner();
            }

            // 未查到结果, 不执行缓存.
            if (chatRoomOwner != null) {
                cacheOwner(redisKey, chatRoomOwner);
            }
        } else {
            // Owners are cached as strings, so toString recovers the owner id.
            chatRoomOwner = redisObject.toString();
        }

        // equals is called on the message's wechatId, so a null owner gives false rather than an
        // exception.
        return wechatMessage.getWechatId().equals(chatRoomOwner);
    }

    private String getChatRoomOwnerRedisKey(String wechatRoom) {
        return String.format(chatRoomOwnerFormat, wechatRoom);
    }

    private void cacheOwner(String redisKey, String wechatId) {
        // Entries expire after 30 seconds; after that, isChatRoomOwner reads the database again.
        redisTemplate.opsForValue().set(redisKey, wechatId, 30, TimeUnit.SECONDS);
    }

    @Override
    public void onBecomeOwnerEvent(String wechatId, String chatroomId, Date createTime) {
        log.info("onBecomeOwnerEvent, wechatId={}, chatroomId={}, createTime={}", wechatId, chatroomId, createTime);
        if (StringUtils.isBlank(wechatId)) {
            log.warn("wechatId is blank.");
            return;
        }
        if (StringUtils.isBlank(chatroomId)) {
            log.warn("chatroomId is blank.");
            return;
        }
        if (createTime == null) {
            log.warn("createTime is null.");
            return;
        }

        String redisKey = getChatRoomOwnerRedisKey(chatroomId);
        WechatChatRoom chatroom = wechatChatRoomMapper.queryByName(chatroomId);
        if (chatroom != null) {
            log.info("current chatroomId={}, owner={}, updateTime={}", chatroomId, chatroom.getOwner(), chatroom.getUpdateTime());
            Date updateTime = chatroom.getUpdateTime();

            //　判断成为房主的日期与记录中的日期最后更新日期
            if (createTime.after(updateTime)) {
                log.info("update chatroom owner with BecomeOwnerEvent, chatroomId={}, wechatId={}", chatroomId, wechatId);
                cacheOwner(redisKey, wechatId);
            } else {
                cacheOwner(redisKey, chatroom.getOwner());
            }
        } else {
            log.warn("Chatroom not found with chatroomId={}, while wechatId={} become owner on createTime={}", chatroomId, wechatId, createTime);
            // With no row to compare against, the event's wechatId is cached as the owner.
            cacheOwner(redisKey, wechatId);
        }
    }

    @Override
    public String removeAtMembers(String text, String chatroomId, List<String> atUsers) {
        // Returns the text unchanged when nobody is mentioned; otherwise it fetches nicknames for
        // all ids and this room's remarks in two queries.
        if (CollectionUtils.isEmpty(atUsers)) {
            return text;
        }
        Map<String, String> nickMap = wechatAliasInfoMapper.queryNicknameByWechatIds(atUsers);
        Map<String, String> remarkMap = wechatChatRoomRelationMapper.queryRemarkByWechatIds(chatroomId, atUsers);
        for (String wechatId : atUsers) {
            // For each member the remark is removed before the nickname; an id missing from a map
            // gives null, which remove treats as nothing to strip.
            text = remove(text, remarkMap.get(wechatId));
            text = remove(text, nickMap.get(wechatId));
        }

        return text;
    }

    // 按照优先级从备注移除或者昵称移除
    private String remove(String text, String value) {
        // Blank values are skipped, so an empty name never becomes a bare "@" that would strip
        // every @ sign.
        if (StringUtils.isBlank(value)) {
            return text;
        }

        String atMember = "@" + value;
        int atLength = atMember.length();
        int length = text.length();
        int headIndex = text.indexOf(atMember);
        // Each pass cuts one occurrence plus at most one trailing U+2005 or plain space, then
        // searches again from the start until no occurrence remains. Example: with text "@Bob hi"
        // and value "Bob", headIndex is 0 and tailIndex 4, then 5 after the space, which leaves
        // "hi".
        while (headIndex >= 0) {
            int tailIndex = headIndex + atLength;
            // Bounds check before charAt, since the mention may end the text.
            if (tailIndex < length) {
                char c = text.charAt(tailIndex);
                if (c == 0x2005 || c == 0x20) {
                    tailIndex++;
                }
            }

            StringBuffer sb = new StringBuffer();
            // The text is rebuilt from the part before the mention and the part after the tail;
            // either part is left out when it is empty.
            if (headIndex > 0) {
                sb.append(text.substring(0, headIndex));
            }
            if (tailIndex < length) {
                sb.append(text.substring(tailIndex));
            }

            text = sb.toString();
            // The length is refreshed because the text shrank; a stale length would misjudge the
            // tail bounds on the next pass.
            length = text.length();
            headIndex = text.indexOf(atMember);
        }
        return text;
    }
}
