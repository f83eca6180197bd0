package com.syrizo.skynet.stubs.hosts;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * Stand-in host: a real Kafka broker (spring-kafka-test's EmbeddedKafkaBroker) on 127.0.0.1:9092,
 * with its real ZooKeeper server on 127.0.0.1:2181, which the program's Curator also uses.
 * Arguments: the topics to create. Runs until killed.
 */
public class KafkaHost {

    public static void main(String[] args) throws Exception {
        int kafkaPort = Integer.getInteger("kafka.port", 9092);
        int zkPort = Integer.getInteger("zookeeper.port", 2181);
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, args)
                .kafkaPorts(kafkaPort)
                .zkPort(zkPort)
                .brokerProperty("listeners", "PLAINTEXT://127.0.0.1:" + kafkaPort)
                .brokerProperty("advertised.listeners", "PLAINTEXT://127.0.0.1:" + kafkaPort)
                .brokerProperty("auto.create.topics.enable", "true");
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
        System.out.println("kafka up on 127.0.0.1:" + kafkaPort + ", zookeeper on 127.0.0.1:" + zkPort);
        Thread.currentThread().join();
    }
}
