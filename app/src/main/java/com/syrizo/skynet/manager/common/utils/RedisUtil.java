/*
 * Thin wrappers around an injected RedisTemplate for plain values with expiry, hashes and key
 * deletion. Each method goes straight to Redis with no caching of its own.
 */
package com.syrizo.skynet.manager.common.utils;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ValueOperations;
import org.springframework.stereotype.Component;

@Component
public class RedisUtil {
	private static final Logger log = LoggerFactory.getLogger(RedisUtil.class);
	@Resource
	private RedisTemplate<String, Object> redisTemplate;
	
	public Object getRedisValue(String key) {
		ValueOperations<String, Object> valueops = redisTemplate.opsForValue();
		return valueops.get(key);
	}

	public void setRedisWithUnit(String key, Object value, long timeout, TimeUnit unit) {
		// A blank key is ignored silently and nothing is written.
		if (StringUtils.isBlank(key)) {
			return ;
		}
		ValueOperations<String, Object> valueops = redisTemplate.opsForValue();
		valueops.set(key, value, timeout, unit);
	}

	public void delRedisKey(String key){
		redisTemplate.delete(key);
	}

	public void setRedisByHMset(String key,Map<String, String> allValues) {
		redisTemplate.opsForHash().putAll(key,allValues);
	}

	public void setRedisByHset(String key, String field, String value) {
		redisTemplate.opsForHash().put(key, field, value);
	}

	public boolean exsitHashKey(String key, String field){
		return redisTemplate.opsForHash().hasKey(key, field);
	}

	public String getRedisByHset(String key, String field){
		Object o = redisTemplate.opsForHash().get(key, field);
		// Hash values come back as Object. A missing field yields null, and any other value yields
		// its toString.
		if (Objects.nonNull(o)){
			return o.toString();
		}
		return null;
	}

	public void deleteByList(String key,List<String> deletedKeys) {
		try{
			// The list is turned into an array because the hash delete call takes its fields as
			// varargs. Any exception, including one from a null list, is logged and swallowed.
			Object[] keys = deletedKeys.toArray(new String[0]);

			redisTemplate.opsForHash().delete(key,keys);
		}catch(Exception e){
			log.error("syn chatRoom clear cache error ",e);
		}
	}

}
