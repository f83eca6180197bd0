/*
 * Holds a JSON ObjectMapper and an XmlMapper, both configured once in the constructor. The shared
 * getInstance copy avoids building new mappers, which Jackson allows to be reused across threads
 * after configuration.
 */
package com.syrizo.skynet.logic.service.common.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.IOException;

/**
 * JSON / XML 的 Jackson 映射器。可以直接 new，也可以用共享的 getInstance()。
 * 两个映射器都忽略未知字段。
 */
public class JacksonUtils {

    private static final JacksonUtils INSTANCE = new JacksonUtils();

    private final ObjectMapper objectMapper;

    private final XmlMapper xmlMapper;

    public JacksonUtils() {
        objectMapper = new ObjectMapper();
        // Without this, any field in the input that the target class lacks would make reading
        // throw.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        xmlMapper = new XmlMapper();
        xmlMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    public static JacksonUtils getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    public XmlMapper getXmlMapper() {
        return xmlMapper;
    }

    /**
     * 将 JSON 字符串转换为指定类型的对象
     */
    public <T> T readValue(String json, Class<T> clazz) throws IOException {
        // Parses with the JSON mapper only. Malformed input or a type mismatch comes out as an
        // IOException.
        return objectMapper.readValue(json, clazz);
    }
}
