/*
 * Publishes acknowledgement messages as strings to the Kafka topic set by
 * kafkaMessage.consumer.skAckMessage.topic. Both sendMessage overloads drop empty input and then
 * pass to producerAckMessage, the only method that calls the Kafka client. The response overload
 * first turns the object into JSON with Jackson. Send exceptions and serialization errors are
 * logged and swallowed here, so callers are not told that a message was lost.
 */
package com.syrizo.skynet.logic.consumer;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.syrizo.skynet.link.service.common.OpBaseResponse;
import com.syrizo.skynet.logic.service.common.utils.JacksonUtils;
import com.syrizo.skynet.manager.common.utils.KafkaClientUtils;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class AckMessageProducer {

    private static final Logger log = LoggerFactory.getLogger(AckMessageProducer.class);

    @Autowired
    private KafkaClientUtils kafkaClient;

    @Value("${kafkaMessage.consumer.skAckMessage.topic}")
    private String skAckMessageTopic;

    private static final JacksonUtils jacksonUtils = new JacksonUtils();

    public void producerAckMessage(String message){
        try {
            // The key argument is null, so no partitioning key is given; the topic is injected
            // once and stays fixed for the bean's lifetime.
            kafkaClient.sendMessage(skAckMessageTopic, null, message);
            log.info("producerAckMessage message：{}", message);
        } catch (Exception e) {
            log.error("producerAckMessage message error, response:{}", message, e);
        }
    }

    /**
     * produce ack message
     * @param message
     */
    public void sendMessage(String message) {
        // isBlank rejects null, empty and whitespace-only strings, so input such as "  " is
        // dropped without any log line.
        if (StringUtils.isBlank(message)) {
            return;
        }
        this.producerAckMessage(message);
    }

    /**
     * produce ack message
     * @param response
     */
    public void sendMessage(OpBaseResponse response) {
        if (Objects.isNull(response)) {
            return;
        }

        try {
            // Jackson builds the payload, while the error log below uses fastjson's rendering of
            // the same object, so the log can still show it when Jackson fails.
            this.producerAckMessage(jacksonUtils.getObjectMapper().writeValueAsString(response));
        } catch (JsonProcessingException e) {
            log.error("sendMessage error:{}", JSON.toJSONString(response), e);
        }
    }
}
