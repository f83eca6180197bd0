/*
 * Supplies the data used by group fission: the join-group reply text for a fission category, a
 * nested reward map cached in Redis, and a check for an existing fission-task-complete message.
 * The first two methods read MarketReplyConfig rows, passing the current time, and parse their
 * JSON text with fastjson. The reward map is rebuilt from the database only when its Redis key is
 * missing, then stored as a JSON string for 30 seconds. The methods share only the injected
 * mappers, the Redis template and the reward key.
 */
package com.syrizo.skynet.logic.service.marketing.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Maps;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.manager.dal.fission.entity.MarketReplyConfig;
import com.syrizo.skynet.logic.dal.market.mapper.MarketReplyConfigMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicIntervalSendMessageMapper;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.common.enums.IntervalMessageReplyTypeEnum;
import com.syrizo.skynet.logic.service.common.enums.MarketReplyConfigType;
import com.syrizo.skynet.logic.service.marketing.GroupFissionService;
import com.syrizo.skynet.logic.service.marketing.dto.FissionJoinGroupReplyConfig;
import com.syrizo.skynet.logic.service.marketing.dto.FissionRewardReplyConfig;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 群裂变服务，一些群裂变中专用方法
 */
@Service
public class GroupFissionServiceImpl implements GroupFissionService {

    private static final Logger log = LoggerFactory.getLogger(GroupFissionServiceImpl.class);

    @Autowired
    private MarketReplyConfigMapper marketReplyConfigMapper;

    @Autowired
    private LogicIntervalSendMessageMapper logicIntervalSendMessageMapper;

    @Resource
    private RedisTemplate<String, Object> redisTemplate;

    /**
     * Full Redis key, built from the prefix property followed by the reward-map property; one key
     * holds the whole reward map for every signal.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.fissionRewardMap}")
    private String fissionRewardMapKey;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getFissionJoinGroupReply(Long fissionCategoryId) {
        // A null category id returns null, the same result as finding no config.
        if (fissionCategoryId == null) {
            return null;
        }

        // The current time is passed so the mapper can pick the config in effect at this moment.
        MarketReplyConfig marketReplyConfig = marketReplyConfigMapper.getJoinGroupByFissionCategoryPlanId(fissionCategoryId, new Date());
        if (marketReplyConfig == null) {
            return null;
        }
        FissionJoinGroupReplyConfig replyConfig = JSON.parseObject(marketReplyConfig.getJsonText(), FissionJoinGroupReplyConfig.class);
        // The reply messages are wrapped in a ReplyMessageDto and serialized with Jackson, so
        // callers get a JSON string rather than objects.
        ReplyMessageDto replyMessageDto = new ReplyMessageDto(replyConfig.getJoinGroupReplyMessages());
        String message = JacksonUtil.obj2Str(replyMessageDto);
        return message;
    }

    /**
     *  获得裂变任务完成回复配置，返回map数据. map数据格式：
     *  {
     *      signal :
     *      {
     *          wechatId :
     *          {
     *              "name" : ""   // 资料包名称
     *              "url" :   ""   // 资料包下载地址
     *          }
     *      }
     *  }
     */
    @Override
    public Map<String, Map<String, Map<String, String>>> getRewordConfig() {
        Map<String, Map<String, Map<String, String>>> dataMap = Maps.newHashMap();
        // A null here means the key is absent or has expired, which triggers a rebuild from the
        // database.
        Object redisObject = redisTemplate.opsForValue().get(fissionRewardMapKey);
        if (redisObject == null)
        {
            List<String> jsonTextList =
                    marketReplyConfigMapper.queryRewardByWechatId(MarketReplyConfigType.FISSION_TASK_REWARD.getValue(), new Date());

            if (CollectionUtils.isNotEmpty(jsonTextList)) {
                for (String jsonText : jsonTextList) {
                    FissionRewardReplyConfig replyConfig = JSON.parseObject(jsonText, FissionRewardReplyConfig.class);
                    // 阶段的资料包
                    Map<String, String> dataPacketMap = Maps.newHashMapWithExpectedSize(3);
                    dataPacketMap.put("name", replyConfig.getDataPacketName());
                    dataPacketMap.put("url", replyConfig.getDataPacketUrl());
                    List<AutoReplyMessageDto> rewardMessages = replyConfig.getRewardMessages();
                    if (CollectionUtils.isNotEmpty(rewardMessages)) {
                        // The map's values are Strings, so the message list is stored as a nested
                        // JSON string.
                        String messages=JacksonUtil.obj2Str(rewardMessages);
                        dataPacketMap.put("rewardMessages", messages );
                    }
                    // wechatId对应的资料包
                    // Keyed by signal, then by wechatId, so configs sharing a signal but with
                    // different wechatIds are all kept under that signal.
                    Map<String, Map<String, String>> dataPacketMapWrap = dataMap.computeIfAbsent(replyConfig.getSignal(), k -> Maps.newHashMap());
                    // put replaces any earlier entry, so when two configs share both signal and
                    // wechatId, the later one in the query result wins.
                    dataPacketMapWrap.put(replyConfig.getWechatId(), dataPacketMap);
                }
            }
            // Logged on every rebuild, including when the map is empty.
            log.info("reward caching failed, recache reward with data={}",JacksonUtil.obj2Str(dataMap) );
            // An empty result is cached as "{}", so an empty database result is queried again at
            // most once every 30 seconds.
            redisTemplate.opsForValue().set(fissionRewardMapKey, JacksonUtil.obj2Str(dataMap),30,TimeUnit.SECONDS);
        }
        else {
            // On a cache hit, fastjson's parsed object is cast unchecked to the nested map. For
            // example, {"s1":{"w1":{"name":"a","url":"u"}}} gives
            // dataMap.get("s1").get("w1").get("url") equal to "u".
            dataMap  = (Map<String, Map<String, Map<String, String>>>) JSON.parse(redisObject.toString());
        }

        return dataMap;
    }

    @Override
    public boolean existGroupFissionTask(String wechatId, String chatRoomName, String memberWechatId, Long fissionCategoryId) {
        // The map keys are the parameter names the mapper reads; chatRoomName is passed under
        // "wechatRoomName".
        Map<String, Object> mapParam = Maps.newHashMap();
        mapParam.put("wechatId", wechatId);
        mapParam.put("wechatRoomName", chatRoomName);
        mapParam.put("memberWechatId", memberWechatId);
        mapParam.put("fissionCategoryId", fissionCategoryId);
        // Only interval messages whose reply type is FISSION_TASK_COMPLETE are counted.
        mapParam.put("replyType", IntervalMessageReplyTypeEnum.FISSION_TASK_COMPLETE.getValue());
        int num = logicIntervalSendMessageMapper.existFissionTaskCount(mapParam);
        // Any count of one or more means the task already exists.
        boolean flag = num > 0;
        log.info("exist fission count={}, chatRoomName={}, memberWechatId={}, fissionCategoryId={}", num, chatRoomName, memberWechatId, fissionCategoryId);
        return flag;
    }
}
