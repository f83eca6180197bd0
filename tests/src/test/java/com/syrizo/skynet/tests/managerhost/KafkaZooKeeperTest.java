/*
 * Runs two checks against a live broker and a coordination service. In the first, a message sent
 * through KafkaClientUtils must reach the producer listener and be readable by a consumer the
 * utility builds. In the second, leader election on one path must let only one callback hold
 * leadership until it returns. A random eight-character suffix names the topic and the path so
 * that runs do not meet each other's data.
 */
package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.apache.kafka.common.TopicPartition;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.support.ProducerListener;

import com.syrizo.skynet.manager.common.service.SelectLeaderService;
import com.syrizo.skynet.manager.common.utils.KafkaClientUtils;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * KafkaClientUtils against the broker, SelectLeaderServiceImpl against ZooKeeper.
 */
class KafkaZooKeeperTest extends ProgramTest {

    private final String s = UUID.randomUUID().toString().substring(0, 8);

    @Autowired
    private KafkaClientUtils kafkaClientUtils;

    @Autowired
    private SelectLeaderService selectLeaderService;

    @Test
    @SuppressWarnings("unchecked")
    void sendWithTheListenerAndReadWithABuiltConsumer() throws Exception {
        String topic = "mgrhost_utils_" + s;
        // The listener is called on a producer thread and the test reads the list from its own
        // thread, hence a concurrent list.
        List<String> sent = new CopyOnWriteArrayList<>();
        kafkaClientUtils.setProducerListener(new ProducerListener<String, String>() {
            @Override
            public void onSuccess(String topic, Integer partition, String key, String value, RecordMetadata metadata) {
                sent.add(topic + "/" + key + "/" + value);
            }
        });
        // Blocks for up to 30 seconds until the broker acknowledges the send.
        kafkaClientUtils.sendMessage(topic, "k1", "hello").get(30, TimeUnit.SECONDS);
        // the template completes the future, then calls the listener
        assertTrue(await(10, () -> sent.equals(List.of(topic + "/k1/hello"))));

        try (Consumer<String, String> consumer = kafkaClientUtils.buildConsumer()) {
            TopicPartition partition = new TopicPartition(topic, 0);
            // The new topic is read from partition 0, assigned directly without a group, and
            // seeking to the beginning picks up the message sent before this consumer existed.
            consumer.assign(Collections.singletonList(partition));
            consumer.seekToBeginning(Collections.singletonList(partition));
            List<String> read = new CopyOnWriteArrayList<>();
            // Each poll waits at most 500 ms, and polling repeats until a record arrives or 20
            // seconds pass.
            assertTrue(await(20, () -> {
                for (ConsumerRecord<String, String> r : consumer.poll(Duration.ofMillis(500))) {
                    read.add(r.key() + "/" + r.value());
                }
                return !read.isEmpty();
            }));
            // The topic is new, so exactly one record is expected.
            assertEquals(List.of("k1/hello"), read);
        }
    }

    @Test
    void oneLeaderAtATimeOnAPath() throws Exception {
        String path = "/mgrhost/leader_" + s;
        // firstLeads signals that the first callback holds leadership, release lets it return, and
        // secondLeads signals that the second callback has taken over.
        CountDownLatch firstLeads = new CountDownLatch(1), release = new CountDownLatch(1), secondLeads = new CountDownLatch(1);
        // The first callback holds leadership until release is counted down or 30 seconds pass.
        selectLeaderService.selectLeaderAndExec(path, "first", () -> {
            firstLeads.countDown();
            return release.await(30, TimeUnit.SECONDS);
        });
        assertTrue(firstLeads.await(20, TimeUnit.SECONDS));
        selectLeaderService.selectLeaderAndExec(path, "second", () -> {
            secondLeads.countDown();
            // keep the leadership, so the two do not take turns for the rest of the run
            return new CountDownLatch(1).await(60, TimeUnit.SECONDS);
        });
        // the same path and name again is ignored
        selectLeaderService.selectLeaderAndExec(path, "second", () -> {
            throw new IllegalStateException("duplicate ran");
        });
        // While the first callback still holds leadership, the second must not start within 2
        // seconds.
        assertFalse(secondLeads.await(2, TimeUnit.SECONDS));
        // Once the first callback returns, leadership on the path passes to the second.
        release.countDown();
        assertTrue(secondLeads.await(20, TimeUnit.SECONDS));
    }
}
