package com.syrizo.skynet.tests;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;
import org.springframework.kafka.core.KafkaTemplate;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.SkynetLogicApplication;

/**
 * The program's own context (its start class, application.yml, stubs/ on the classpath) against the
 * hosts of bin/hosts.sh. Every test class extends this one, so they share one context.
 */
@SpringBootTest(classes = SkynetLogicApplication.class, properties = {"link.standin.log=target/link-standin-test.log", "paramEncry.password=test-param-key"})
public abstract class ProgramTest {

    protected static final Path LINK_LOG = Paths.get("target/link-standin-test.log");

    protected static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    protected JdbcTemplate jdbc;

    @Autowired
    protected StringRedisTemplate redis;

    @Autowired
    protected KafkaTemplate<String, String> kafkaTemplate;

    @Value("${kafkaMessage.consumer.wechatMsg.topic}")
    protected String topic;

    protected static String uid(String prefix) {
        return prefix + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Inserts one row; returns its generated id. */
    protected long insert(String sql, Object... args) {
        KeyHolder keys = new GeneratedKeyHolder();
        jdbc.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, keys);
        return keys.getKey().longValue();
    }

    /** Publishes the message to the program's message topic, as the link does. */
    protected void publish(WechatMessage message) throws Exception {
        kafkaTemplate.send(topic, JSON.writeValueAsString(message)).get();
    }

    /** The requests the link stand-in has logged so far whose method is {@code method}. */
    protected static List<JsonNode> linkCalls(String method) throws IOException {
        return linkCalls(call -> method.equals(call.path("method").asText()));
    }

    protected static List<JsonNode> linkCalls(Predicate<JsonNode> filter) throws IOException {
        if (!Files.exists(LINK_LOG)) {
            return List.of();
        }
        return Files.readAllLines(LINK_LOG, StandardCharsets.UTF_8).stream().map(line -> {
            try {
                return JSON.readTree(line);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }).filter(filter).collect(Collectors.toList());
    }

    /** Waits up to {@code seconds} for {@code condition}; false when it never held. */
    protected static boolean await(int seconds, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(200);
        }
        return Boolean.TRUE.equals(condition.call());
    }
}
