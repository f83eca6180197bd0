/*
 * Uploads local files to an Aliyun OSS bucket and returns their access address. Spring creates
 * this bean and passes five aliyun.oss properties through instance setters that write static
 * fields. The static uploadFile therefore works only after the bean exists; called earlier, it
 * reads null settings. Each upload builds its own client and shuts it down in finally.
 */
package com.syrizo.skynet.logic.utils;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 阿里云 OSS 文件上传。连接参数由 Spring 在创建本组件时通过下面的 setter 写入静态字段。
 */
@Component
public final class AliyunOssUtils {

    private static final Logger log = LoggerFactory.getLogger(AliyunOssUtils.class);

    private static String endpoint;
    private static String accessKeyId;
    private static String accessKeySecret;
    private static String bucketName;
    /**
     * 上传后文件的访问地址前缀，访问地址为 urlPrefix + key
     */
    private static String urlPrefix;

    @Value("${aliyun.oss.endpoint}")
    public void setEndpoint(String endpoint) {
        AliyunOssUtils.endpoint = endpoint;
    }

    @Value("${aliyun.oss.accessKeyId}")
    public void setAccessKeyId(String accessKeyId) {
        AliyunOssUtils.accessKeyId = accessKeyId;
    }

    @Value("${aliyun.oss.accessKeySecret}")
    public void setAccessKeySecret(String accessKeySecret) {
        AliyunOssUtils.accessKeySecret = accessKeySecret;
    }

    @Value("${aliyun.oss.bucketName}")
    public void setBucketName(String bucketName) {
        AliyunOssUtils.bucketName = bucketName;
    }

    @Value("${aliyun.oss.urlPrefix}")
    public void setUrlPrefix(String urlPrefix) {
        AliyunOssUtils.urlPrefix = urlPrefix;
    }

    /**
     * 上传文件到 OSS，返回文件的访问地址
     *
     * @param file 本地文件
     * @param key  OSS 中的文件名
     */
    public static String uploadFile(File file, String key) {
        // A fresh client per call keeps no connection between uploads. The finally block releases
        // it on success and on failure, while any exception from putObject still reaches the
        // caller.
        OSS client = new OSSClientBuilder().build(endpoint, accessKeyId, accessKeySecret);
        try {
            client.putObject(bucketName, key, file);
            log.info("uploaded file to oss, bucket={}, key={}", bucketName, key);
            // The address is plain concatenation, so urlPrefix must end with any needed slash:
            // prefix p/ and key a.png give p/a.png.
            return urlPrefix + key;
        } finally {
            client.shutdown();
        }
    }
}
