package com.syrizo.skynet.tests;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

import com.syrizo.skynet.link.service.PushService;
import com.syrizo.skynet.logic.consumer.WechatMessageConsumer;

/**
 * The program's context starts against the hosts, with the link stand-in in place.
 */
class ContextTest extends ProgramTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextStartsWithTheMessageConsumerAndTheLink() {
        assertNotNull(context.getBean(WechatMessageConsumer.class));
        assertNotNull(context.getBean(PushService.class));
    }
}
