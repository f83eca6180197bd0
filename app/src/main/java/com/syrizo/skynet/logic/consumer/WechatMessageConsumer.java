/*
 * Pulls WeChat message records from one Kafka topic and hands each one to the dispatchers. init
 * subscribes the consumer when the bean is created. start never returns: it polls in a loop,
 * parses each JSON value into a WechatMessage and calls process. process fills the context from
 * ReplyContextUtil, lets the accept-friend dispatcher handle friend requests, then runs the
 * general dispatcher and removes the context. Offsets are committed after every poll whether or
 * not records failed, so this loop does not retry a failed record.
 */
package com.syrizo.skynet.logic.consumer;

import com.syrizo.common.entity.WechatMessage;
import com.syrizo.skynet.logic.context.ReplyContext;
import com.syrizo.skynet.logic.context.ReplyContextUtil;
import com.syrizo.skynet.logic.dispatcher.AcceptFriendDispatcher;
import com.syrizo.skynet.logic.dispatcher.WechatMessageDispatcher;
import com.syrizo.skynet.logic.service.common.utils.JacksonUtils;
import com.syrizo.skynet.manager.common.utils.KafkaClientUtils;

import java.util.Collections;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.apache.kafka.clients.consumer.Consumer;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.ConsumerRecords;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WechatMessageConsumer {

    private static final Logger log = LoggerFactory.getLogger(WechatMessageConsumer.class);


    @Autowired
    private KafkaClientUtils kafkaClientUtils;
    /**
     * Created in init and used only from start's loop afterwards; a Kafka consumer must not be
     * used from several threads at once.
     */
    private Consumer<String, String> consumer;
    @Value("${kafkaMessage.consumer.wechatMsg.topic}")
    private String topic;
    @Autowired
    private WechatMessageDispatcher wechatMessageDispatcher;
    @Autowired
    private AcceptFriendDispatcher acceptFriendDispatcher;
    private JacksonUtils jacksonUtils = new JacksonUtils();

    @PostConstruct
    public void init() {
        consumer = kafkaClientUtils.buildConsumer();
        consumer.subscribe(Collections.singleton(topic));
    }

    public void start() {
        log.info("Start wechat message consumer");
        while (true) {
            // An error in one record, including a JSON parse failure, is logged and the rest of
            // that batch is still processed.
            try {
                // The 100 ms timeout limits how long one poll waits on an idle topic; an empty
                // batch skips the for loop and goes straight to the commit.
                final ConsumerRecords<String, String> records = consumer.poll(100L);
                for (ConsumerRecord<String, String> record : records) {
                    try {
                        WechatMessage wechatMessage = jacksonUtils.getObjectMapper().readValue(record.value(), WechatMessage.class);
                        process(wechatMessage);
                    } catch (Throwable e) {
                        log.error("process record failed, offset={}", record.offset(), e);
                    }
                }
            } catch (Throwable e) {
                log.error("e {}", e);
            } finally {
                try {
                    // With no arguments this commits the positions returned by the last poll.
                    consumer.commitAsync();
                } catch (Throwable t) {
                }
            }
        }
    }

    private void process(WechatMessage wechatMessage) {
        // getIsImport returns a Boolean, so the null check keeps unboxing from throwing; only an
        // explicit true skips the message.
        if (Objects.nonNull(wechatMessage.getIsImport()) && wechatMessage.getIsImport()) {
            log.info("ignore import message, requestId:{}", wechatMessage.getRequestId());
            return;
        }

        try {
        initContext(wechatMessage);

        // 处理接受好友请求
        if (acceptFriendDispatcher.isAcceptFriendMessage(wechatMessage)) {
            // An exception thrown here is not caught in this method. It skips the general dispatch
            // below and reaches start's per-record handler, and the finally still removes the
            // context.
            acceptFriendDispatcher.dispatchMessage(wechatMessage);
        }

            // A friend-request message still falls through to the general dispatcher; errors from
            // it are logged here and do not reach start.
            try {
            wechatMessageDispatcher.dispatch(wechatMessage);
            } catch (Exception e) {
                log.error("handler message failed, message={}", wechatMessage, e);
            }
        } finally {
        // Runs even when a dispatcher throws, so the context filled for this message is removed
        // before the next record is processed.
        ReplyContextUtil.remove();
        }
    }

    /**
     * Copies only the request id, message id, receiving WeChat id, talker type and creation time.
     * Chatroom, talker, at-users and the other ReplyContext fields are not touched here.
     */
    private void initContext(WechatMessage wechatMessage) {
        ReplyContext ctx = ReplyContextUtil.get();
        ctx.setRequestId(wechatMessage.getRequestId());
        ctx.setMsgSvrId(wechatMessage.getMsgSvrId());
        ctx.setWechatId(wechatMessage.getWechatId());
        ctx.setTalkerType(wechatMessage.getTalkerType());
        ctx.setCreateTime(wechatMessage.getCreateTime());
    }
}
