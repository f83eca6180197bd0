/*
 * Loads every wechat account through the mapper and keeps four views of one result: the raw list,
 * a map by wechat id, the set of ids, and ids grouped by numeric type. An id counts as a robot
 * exactly when it appears in the loaded data, so every query method here answers from memory. The
 * VersionedCache base class decides when initialize runs. Spring calls refresh every 5 seconds,
 * and newVersion calls reset. Each view is replaced by a new assignment to a volatile field and
 * never changed in place.
 */
package com.syrizo.skynet.logic.service.cache.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatAccountDto;
import com.syrizo.skynet.api.service.enums.WechatAccountType;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.service.cache.WechatAccountCacheService;
import com.syrizo.skynet.logic.service.common.VersionedCache;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class WechatAccountCacheServiceImpl extends VersionedCache implements WechatAccountCacheService {

    private static final Logger log = LoggerFactory.getLogger(WechatAccountCacheServiceImpl.class);

    private volatile Map<String, WechatAccountDto> cache = Collections.emptyMap();
    private volatile List<WechatAccountDto> list = Collections.emptyList();
    private volatile Set<String> robotWechatIds = Collections.emptySet();

    /**
     * <key, value> => <微信号类型, 微信号id集合>
     */
    private volatile Map<Integer, Set<String>> typedAccount = Collections.emptyMap();

    @Autowired
    private WechatAccountMapper wechatAccountMapper;
    /**
     * Resolved as the configured key prefix followed by spring.redis.key.wechatAccountVersion,
     * defaulting to wechat_account_version.
     */
    @Value("${spring.redis.key.prefix}${spring.redis.key.wechatAccountVersion:wechat_account_version}")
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
    protected void initialize() {
        // If the mapper returns null, list stays null and listAll returns null until a later load
        // yields a list.
        list = wechatAccountMapper.getAll();
        if (CollectionUtils.isEmpty(list)) {
            cache = Collections.emptyMap();
            robotWechatIds = Collections.emptySet();
            typedAccount = Collections.emptyMap();
        } else {
            // Collectors.toMap throws IllegalStateException when two accounts share a wechat id,
            // so such data makes the whole load fail.
            cache = list.stream().collect(Collectors.toMap(WechatAccountDto::getWechatId, Function.identity()));
            robotWechatIds = list.stream().map(WechatAccountDto::getWechatId).collect(Collectors.toSet());
            // Accounts with a null type are filtered out first because groupingBy throws
            // NullPointerException on a null key. Those accounts stay in cache and robotWechatIds
            // but match no type.
            typedAccount = list.stream().filter(it -> it.getType() != null)
                    .collect(Collectors.groupingBy(WechatAccountDto::getType,
                            Collectors.mapping(WechatAccountDto::getWechatId, Collectors.toSet())));
        }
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
    public WechatAccountDto getAccount(String wechatId) {
        return cache.get(wechatId);
    }

    @Override
    public Long getBusinessCustomerId(String wechatId) {
        WechatAccountDto dto = cache.get(wechatId);
        if (dto == null) {
            return null;
        } else {
            return dto.getBusinessCustomerId();
        }
    }

    @Override
    public boolean isRobot(String wechatId) {
        // Any wechat id present in the loaded accounts counts, whatever its type or business
        // customer.
        return cache.containsKey(wechatId);
    }

    @Override
    public boolean isRobot(Long businessCustomerId, String wechatId) {
        // A null customer id answers false rather than matching accounts whose own customer id is
        // null.
        if (businessCustomerId == null) {
            log.warn("businessCustomerId is null");
            return false;
        }
        WechatAccountDto dto = cache.get(wechatId);
        if (dto == null) {
            return false;
        } else {
            return businessCustomerId.equals(dto.getBusinessCustomerId());
        }
    }

    @Override
    public List<String> getRobotWechatIds(Collection<String> wechatIds) {
        log.info("get robot from wechatIds:{}", wechatIds);
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }
        // The result keeps first-occurrence order and drops repeats. Example: input [a, b, a, c]
        // with a and c loaded gives [a, c].
        List<String> list = Lists.newArrayList();
        Set<String> set = Sets.newHashSet();
        for (String wechatId : wechatIds) {
            if (set.add(wechatId)) {
                if (robotWechatIds.contains(wechatId)) {
                    list.add(wechatId);
                }
            }
        }
        return list;
    }

    @Override
    public List<String> queryRobotWechatIds(Long businessCustomerId, Collection<String> wechatIds) {
        if (businessCustomerId == null) {
            log.warn("businessCustomerId is null");
            return Collections.emptyList();
        }
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }
        // Unlike getRobotWechatIds, repeats are not removed. Example: [a, a] with a owned by the
        // given customer gives [a, a].
        List<String> result = Lists.newArrayListWithCapacity(wechatIds.size());
        for (String wechatId : wechatIds) {
            WechatAccountDto dto = cache.get(wechatId);
            if (dto != null && businessCustomerId.equals(dto.getBusinessCustomerId())) {
                result.add(wechatId);
            }
        }
        return result;
    }

    @Override
    public void removeByType(Collection<String> wechatIds, WechatAccountType type) {
        // A null type throws NullPointerException at getValue below unless wechatIds is empty,
        // because the empty check returns first.
        log.info("remove type:{} from wechatIds={}", type, wechatIds);
        if (CollectionUtils.isEmpty(wechatIds)) {
            return;
        }
        Set<String> ids = typedAccount.get(type.getValue());
        if (CollectionUtils.isNotEmpty(ids)) {
            // Mutates the caller's collection, so it must be modifiable. Example: [a, b] with b of
            // the given type becomes [a].
            wechatIds.removeAll(ids);
        }
    }

    @Override
    public boolean isType(String wechatId, WechatAccountType type) {
        // A null type throws NullPointerException here; a type with no loaded accounts answers
        // false.
        Set<String> ids = typedAccount.get(type.getValue());
        if (ids == null) {
            return false;
        }
        return ids.contains(wechatId);
    }

    @Override
    public List<WechatAccountDto> listAll() {
        // Returns the cached list instance itself, so callers share it with every other caller
        // until the next load.
        return list;
    }
}
