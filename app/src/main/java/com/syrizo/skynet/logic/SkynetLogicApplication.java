package com.syrizo.skynet.logic;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.kafka.KafkaAutoConfiguration;
import org.springframework.context.annotation.FullyQualifiedAnnotationBeanNameGenerator;
import org.springframework.scheduling.annotation.EnableScheduling;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * The program's start: the logic service with the manager parts' beans, over MySQL, Redis,
 * Kafka, Elasticsearch and ZooKeeper (application.yml).
 * Two pairs of classes share a simple name (MarketingCommonUtil, NewsMaterialCommonServiceImpl),
 * so beans are named by their full class name.
 */
@SpringBootApplication(scanBasePackages = "com.syrizo.skynet", exclude = KafkaAutoConfiguration.class,
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@MapperScan(basePackages = {"com.syrizo.skynet.logic.dal.**.mapper", "com.syrizo.skynet.manager.dal.**.mapper"},
        nameGenerator = FullyQualifiedAnnotationBeanNameGenerator.class)
@EnableScheduling
public class SkynetLogicApplication {

    public static void main(String[] args) {
        SpringApplication.run(SkynetLogicApplication.class, args);
    }
}
