/*
 * Declares the Redis, Kafka and ZooKeeper client beans that the services inject. Redis gets two
 * templates over one connection factory: a JSON-valued RedisTemplate and a plain string template
 * registered under two names. The Kafka producer and consumer factories are built by hand from
 * spring.kafka properties, so string serialization and manual offset commits are fixed here. The
 * Curator client is started by the container once it is created and closed on shutdown, so
 * injected instances are ready to use.
 */
package com.syrizo.skynet.logic.config;

import java.util.HashMap;
import java.util.Map;

import org.apache.curator.framework.CuratorFramework;
import org.apache.curator.framework.CuratorFrameworkFactory;
import org.apache.curator.retry.ExponentialBackoffRetry;
import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.serializer.GenericJackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;

/**
 * The beans that the parts inject and nothing else provides.
 */
@Configuration
public class LogicConfiguration {

    /**
     * Keys as strings, values as JSON; the manager's cache versions and the logic's caches meet
     * through this one template.
     */
    @Bean
    public RedisTemplate<String, Object> redisTemplate(RedisConnectionFactory connectionFactory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(connectionFactory);
        // UTF-8 string keys match the key format of the string template below, so both templates
        // address the same Redis keys.
        template.setKeySerializer(StringRedisSerializer.UTF_8);
        template.setHashKeySerializer(StringRedisSerializer.UTF_8);
        // GenericJackson2JsonRedisSerializer stores type information inside each JSON value, so
        // reads come back as the stored class rather than a plain map; the string template can't
        // decode these values as ordinary text.
        template.setValueSerializer(new GenericJackson2JsonRedisSerializer());
        // Hash fields get the same JSON handling as plain values, so objects stored in a hash
        // deserialize back to their own classes.
        template.setHashValueSerializer(new GenericJackson2JsonRedisSerializer());
        return template;
    }

    /**
     * RedisTemplate&lt;String,String&gt;; also injected by the names stringRedisTemplate and redisTemplate2.
     */
    @Bean({"stringRedisTemplate", "redisTemplate2"})
    public StringRedisTemplate stringRedisTemplate(RedisConnectionFactory connectionFactory) {
        // Both bean names resolve to this one instance, which reads and writes keys and values as
        // plain strings.
        return new StringRedisTemplate(connectionFactory);
    }

    /**
     * Defaults of the settings table (SettingServiceImpl inserts one when a row is missing).
     */
    @Bean("defaultMap")
    @ConfigurationProperties("skynet.setting.default")
    public Map<String, String> defaultMap() {
        // Starts empty; @ConfigurationProperties binds each property under skynet.setting.default
        // into it, so skynet.setting.default.someName=1 becomes the entry someName -> "1".
        return new HashMap<>();
    }

    @Bean
    public KafkaTemplate<String, String> kafkaTemplate(@Value("${spring.kafka.bootstrap-servers}") String servers) {
        Map<String, Object> props = new HashMap<>();
        props.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);
        // Keys and values go out as plain strings, so callers turn payloads into strings such as
        // JSON before sending.
        props.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        props.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        return new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(props));
    }

    @Bean
    public ConsumerFactory<String, String> consumerFactory(@Value("${spring.kafka.bootstrap-servers}") String servers,
            @Value("${spring.kafka.consumer.group-id}") String groupId,
            @Value("${spring.kafka.consumer.auto-offset-reset}") String offsetReset) {
        Map<String, Object> props = new HashMap<>();
        props.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, servers);
        // Consumers that share this group id divide the topic partitions among themselves instead
        // of each getting every record.
        props.put(ConsumerConfig.GROUP_ID_CONFIG, groupId);
        // The reset policy applies only when the group has no committed offset or that offset is
        // out of range.
        props.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, offsetReset);
        // With auto commit off, the Spring listener container commits offsets according to its ack
        // mode; if auto commit were on, the client could commit on its own timer before processing
        // finishes.
        props.put(ConsumerConfig.ENABLE_AUTO_COMMIT_CONFIG, false);
        props.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        props.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class);
        return new DefaultKafkaConsumerFactory<>(props);
    }

    /**
     * The container calls start right after creation and close on shutdown, so injecting beans
     * never receive an unstarted client.
     */
    @Bean(initMethod = "start", destroyMethod = "close")
    public CuratorFramework curatorFramework(@Value("${zookeeper.connect}") String connect) {
        // Retries a failed ZooKeeper operation at most three times, with a 1000 ms base sleep and
        // a random backoff that widens on each attempt.
        return CuratorFrameworkFactory.newClient(connect, new ExponentialBackoffRetry(1000, 3));
    }
}
