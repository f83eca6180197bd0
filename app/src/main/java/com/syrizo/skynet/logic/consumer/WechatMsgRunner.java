/*
 * Runs the WeChat message consumer loop on its own named thread once Spring Boot has started, so
 * the endless start loop does not block startup.
 */
package com.syrizo.skynet.logic.consumer;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.CommandLineRunner;
import org.springframework.stereotype.Component;

/**
 * 微信消息接收器
 */
@Component
public class WechatMsgRunner implements CommandLineRunner {

    @Autowired
    private WechatMessageConsumer wechatMessageHandler;

    @Override
    public void run(String... args) throws Exception {
        new Thread(() -> wechatMessageHandler.start(), "微信消息监听").start();
    }
}
