/*
 * Keeps an in-memory map from business customer id to the set of blacklisted wechat ids, rebuilt
 * by initialize from every row whose isDel is 0. The VersionedCache base class decides when
 * initialize runs. Spring calls refresh every 5 seconds, newVersion calls reset, and this class
 * supplies the version key and a 300-second value through its two getter overrides. inBlacklist
 * only reads the current map and never queries the database.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.syrizo.skynet.logic.dal.collect.entity.CollectBlackList;
import com.syrizo.skynet.logic.dal.collect.mapper.CollectBlackListMapper;
import com.syrizo.skynet.logic.service.cache.BlacklistCacheService;
import com.syrizo.skynet.logic.service.common.VersionedCache;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 获取黑名单，核心服务实现接口
 */
@Service
public class BlacklistCacheServiceImpl extends VersionedCache implements BlacklistCacheService {

    private static final Logger log = LoggerFactory.getLogger(BlacklistCacheServiceImpl.class);

    /**
     * <key, value> => <商户id, 微信号集合>
     */
    private volatile Map<Long, Set<String>> cache = Collections.emptyMap();

    @Autowired
    private CollectBlackListMapper collectBlackListMapper;
    /**
     * Resolved as the configured key prefix followed by spring.redis.key.blackListVersion, which
     * defaults to black_list_version when that property is unset.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.blackListVersion:black_list_version}")
    private String versionRedisKey;

    @Override
    protected String getVersionRedisKey() {
        return versionRedisKey;
    }


    @Override
    protected Long getExpiredInSecond() {
        return 5 * 60L;
    }

    @Override
    public void newVersion() {
        super.reset();
    }

    @Override
    @Scheduled(fixedRate = 5 * 1000)
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void initialize() {
        CollectBlackList record = new CollectBlackList();
        record.setIsDel(0);
        List<CollectBlackList> list = collectBlackListMapper.select(record);
        if (CollectionUtils.isEmpty(list)) {
            // A new map is assigned instead of the old one being changed, and the field is
            // volatile, so a lookup sees either the whole previous map or the whole new one.
            cache = Collections.emptyMap();
        } else {
            // groupingBy throws NullPointerException on a null business customer id, so one such
            // row fails the whole load. Rows sharing an id merge into one set, and repeated wechat
            // ids collapse.
            cache = list.stream().collect(Collectors.groupingBy(CollectBlackList::getBussinessCustomerId,
                    Collectors.mapping(CollectBlackList::getWechatId, Collectors.toSet())));
            log.debug("Load blacklist cache:{}", cache);
        }
    }

    @Override
    public boolean inBlacklist(Long businessCustomerId, String wechatId) {
        log.debug("query if wechatId={} in merchant={} 's black list", wechatId, businessCustomerId);
        // An unknown or null business customer id yields null here, so the result is false.
        // Example: with cache {7:{a}}, (7,a) gives true, while (7,b) and (8,a) give false.
        Set<String> ids = cache.get(businessCustomerId);
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        return ids.contains(wechatId);
    }
}
