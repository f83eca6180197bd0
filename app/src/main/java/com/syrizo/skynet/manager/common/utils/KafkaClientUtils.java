/*
 * Wraps the injected KafkaTemplate for sending string messages and exposes the consumer factory
 * for building consumers. The constructor installs a listener on the template that forwards send
 * outcomes to an optional listener set later through setProducerListener, and it always logs
 * errors itself. The forwarding listener reads the field at callback time, so a listener set after
 * construction still receives callbacks for later sends.
 */
package com.syrizo.skynet.manager.common.utils;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.producer.RecordMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.kafka.core.ConsumerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.support.ProducerListener;
import org.springframework.kafka.support.ProducerListenerAdapter;
import org.springframework.kafka.support.SendResult;
import org.springframework.stereotype.Component;
import org.springframework.util.concurrent.ListenableFuture;

@Component
public class KafkaClientUtils {

    private static final Logger log = LoggerFactory.getLogger(KafkaClientUtils.class);

    private KafkaTemplate<String, String> kafkaTemplate;

    private ProducerListener<String, String> producerListener;

    @Autowired
    private ConsumerFactory consumerFactory;

    @Autowired
    public KafkaClientUtils(KafkaTemplate<String, String> kafkaTemplate) {
        this.kafkaTemplate = kafkaTemplate;
        // Replaces any listener already on the template. The anonymous class checks
        // producerListener for null on each callback because the field stays empty until
        // setProducerListener runs.
        this.kafkaTemplate.setProducerListener(new ProducerListenerAdapter<String, String>() {
            @Override
            public void onSuccess(String topic, Integer partition, String key, String value, RecordMetadata recordMetadata) {
                if (producerListener != null) {
                    producerListener.onSuccess(topic, partition, key, value, recordMetadata);
                }
            }

            @Override
            public void onError(String topic, Integer partition, String key, String value, Exception exception) {
                if (producerListener != null) {
                    producerListener.onError(topic, partition, key, value, exception);
                }
                log.error("Kafka send message on error topic: {}, partition: {}, key: {}, exception: {}", topic, partition, key, exception);
            }

            // Returning true makes the template deliver onSuccess callbacks as well as errors.
            @Override
            public boolean isInterestedInSuccess() {
                return true;
            }
        });
    }

    public void setProducerListener(ProducerListener<String, String> producerListener) {
        if (producerListener != null) {
            this.producerListener = producerListener;
        } else {
            throw new IllegalArgumentException("ProducerListener must not be null");
        }
    }

    public ListenableFuture<SendResult<String, String>> sendMessage(String topic, String key, String data) {
        // Only exceptions thrown while calling send are logged and rethrown here. Failures that
        // complete the returned future later reach the listener's onError.
        try{
            return kafkaTemplate.send(topic, key, data);
        } catch (Exception e) {
            log.error("sendMessage exception, e:{}, topic:{}  ", e, topic);
            throw e;
        }

    }

    public Consumer buildConsumer() {
        return consumerFactory.createConsumer();
    }
}
