/* Stand-in for the maker's library class com.syrizo.common.utils.JacksonUtil (not available): written from its callers. */
package com.syrizo.common.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import java.io.IOException;
import java.util.List;

/**
 * JSON with Jackson. Unknown properties are ignored when reading.
 */
public class JacksonUtil {

    private static final Log log = LogFactory.getLog(JacksonUtil.class);

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JacksonUtil() {
    }

    /**
     * Returns null for null, or when the object cannot be written.
     */
    public static String obj2Str(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            log.warn("obj2Str failed, obj=" + obj, e);
            return null;
        }
    }

    /**
     * Returns null for a null or empty string.
     */
    public static <T> T str2Obj(String str, Class<T> clazz) throws IOException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return MAPPER.readValue(str, clazz);
    }

    /**
     * Returns null for a null or empty string.
     */
    public static <T> List<T> str2List(String str, Class<T> clazz) throws IOException {
        if (str == null || str.isEmpty()) {
            return null;
        }
        return MAPPER.readValue(str, MAPPER.getTypeFactory().constructCollectionType(List.class, clazz));
    }
}
