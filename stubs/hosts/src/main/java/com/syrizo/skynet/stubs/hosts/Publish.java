package com.syrizo.skynet.stubs.hosts;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.kafka.clients.producer.KafkaProducer;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.serialization.StringSerializer;

/**
 * Publishes the content of a file (one WechatMessage JSON) to a topic of the broker on this machine.
 * Arguments: file [topic]; the topic defaults to the program's message topic.
 */
public class Publish {

    public static void main(String[] args) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        String topic = args.length > 1 ? args[1] : "skynet_wechat_message";
        Properties props = new Properties();
        props.put("bootstrap.servers", System.getProperty("kafka.servers", "127.0.0.1:9092"));
        try (KafkaProducer<String, String> producer = new KafkaProducer<>(props, new StringSerializer(), new StringSerializer())) {
            System.out.println(producer.send(new ProducerRecord<>(topic, json)).get());
        }
    }
}
