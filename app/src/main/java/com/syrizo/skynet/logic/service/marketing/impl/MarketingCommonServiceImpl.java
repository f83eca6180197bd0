/*
 * Resolves a chat room's marketing auto-reply settings and caches the result in Redis for one
 * minute per room. On a cache miss it loads the room's group relations and tries a fission plan
 * config first, falling back to a drainage plan config only when no fission config is produced. It
 * then caches the serialized DTO, or an empty string when nothing was found. On a cache hit, a
 * non-empty string is parsed back into the DTO, while an empty string yields null without querying
 * the database.
 */
package com.syrizo.skynet.logic.service.marketing.impl;

import com.alibaba.fastjson.JSON;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatChatRoomGroupRelation;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupRelationMapper;
import com.syrizo.skynet.logic.service.marketing.MarketingCommonService;
import com.syrizo.skynet.logic.service.marketing.dto.DrainageAutoReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FissionAutoReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.MarketChatRoomConfigDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class MarketingCommonServiceImpl implements MarketingCommonService {

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Format with a single placeholder, which getChatConfigRedisKey fills with the chat room name
     * so that each room gets its own key.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.marketChatConfigFormat}")
    private String marketChatConfigFormat;

    @Autowired
    private WechatChatRoomGroupRelationMapper wechatChatRoomGroupRelationMapper;

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;

    @Override
    public MarketChatRoomConfigDto getChatRoomConfig(final String chatRoom) {

        MarketChatRoomConfigDto configDto = null;
        // Stays empty when no relation or config is found, so the lack of a config is cached too
        // and repeated misses skip the database for a minute.
        String cacheVal = "";
        Object configObject = redisTemplate.opsForValue().get(getChatConfigRedisKey(chatRoom));
        if (configObject == null) {
            WechatChatRoomGroupRelation wechatChatRoomGroupRelation = new WechatChatRoomGroupRelation();
            wechatChatRoomGroupRelation.setChatRoomName(chatRoom);
            // Queries relations with a probe entity that has only the chat room name set.
            List<WechatChatRoomGroupRelation> relationList = wechatChatRoomGroupRelationMapper.select(wechatChatRoomGroupRelation);
            if (CollectionUtils.isNotEmpty(relationList)) {
                // The fission lookup runs first, so a fission config takes precedence over a
                // drainage one.
                if (configDto == null) {
                    configDto = getFissionConfig(relationList);
                }
                // The drainage config is consulted only when the fission lookup returned null.
                if (configDto == null) {
                    configDto = getDrainageConfig(relationList);
                }

                if (configDto != null) {
                    cacheVal = JacksonUtil.obj2Str(configDto);
                }
            }

            // The same key is written whether cacheVal holds JSON or is empty; the one-minute
            // expiry bounds how stale either can be.
            redisTemplate.opsForValue().set(getChatConfigRedisKey(chatRoom), cacheVal,1,TimeUnit.MINUTES);
        }
        else {
            cacheVal = configObject.toString();
            // The empty string cached for a room with no config ends here, and the method returns
            // null.
            if (StringUtils.isNotEmpty(cacheVal)) {
                configDto = JSON.parseObject(cacheVal, MarketChatRoomConfigDto.class);
            }

        }
        return configDto;
    }

    /**
     * Only the first relation with a non-null fission category id is consulted, because the loop
     * breaks whether or not a config is found. For example, with relations A (no id), B (id 7, no
     * active config) and C (id 9), A is skipped, B returns nothing, and C is never queried, so the
     * result is null.
     */
    private MarketChatRoomConfigDto getFissionConfig(List<WechatChatRoomGroupRelation> relationList) {
        MarketChatRoomConfigDto configDto = null;
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getFissionCategoryId() != null)
            {
                MarketReplyConfig replyConfig = marketReplyConfigMapper.getConfigByFissionCategoryPlanId(relation.getFissionCategoryId(), new Date());
                if (replyConfig != null) {
                    FissionAutoReplyConfig fissionAutoReplyConfig =
                            JSON.parseObject(replyConfig.getJsonText(), FissionAutoReplyConfig.class);
                    configDto = new MarketChatRoomConfigDto();
                    configDto.setChatRoom(relation.getChatRoomName());
                    configDto.setIsAutoReply(fissionAutoReplyConfig.getIsAutoReply());
                    configDto.setReplyCall(fissionAutoReplyConfig.getReplyCall());
                    configDto.setRelationType(AutoReplyRelationType.FISSION_PLAN.getValue());
                    // The plan id comes from the reply config's extendedId, not from the relation.
                    configDto.setMarketPlanId(replyConfig.getExtendedId());
                }
                break;
            }
        }
        return configDto;
    }

    /**
     * Uses the same first-match rule as getFissionConfig, applied to drainage category ids.
     */
    private MarketChatRoomConfigDto getDrainageConfig(List<WechatChatRoomGroupRelation> relationList) {
        MarketChatRoomConfigDto configDto = null;
        for (WechatChatRoomGroupRelation relation : relationList) {
            if (relation.getDrainageCategoryId() != null) {
                MarketReplyConfig replyConfig = marketReplyConfigMapper.getConfigByDrainageCategoryPlanId(relation.getDrainageCategoryId(), new Date());
                if (replyConfig != null) {
                    DrainageAutoReplyConfig drainageAutoReplyConfig =
                            JSON.parseObject(replyConfig.getJsonText(), DrainageAutoReplyConfig.class);
                    configDto = new MarketChatRoomConfigDto();
                    configDto.setChatRoom(relation.getChatRoomName());
                    configDto.setIsAutoReply(drainageAutoReplyConfig.getIsAutoReply());
                    configDto.setReplyCall(drainageAutoReplyConfig.getReplyCall());
                    configDto.setRelationType(AutoReplyRelationType.DRAINAGE_PLAN.getValue());
                    configDto.setMarketPlanId(replyConfig.getExtendedId());
                }
                break;
            }
        }
        return configDto;
    }

    private String getChatConfigRedisKey(String chatRoom) {
        return String.format(marketChatConfigFormat, chatRoom);
    }
}
