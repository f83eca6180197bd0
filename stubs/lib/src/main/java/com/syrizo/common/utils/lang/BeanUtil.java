/* Stand-in for the maker's library class com.syrizo.common.utils.lang.BeanUtil (not available): written from its callers. */
package com.syrizo.common.utils.lang;

import org.springframework.beans.BeanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies the properties of one bean into a new instance of another class, by property name.
 */
public class BeanUtil {

    private BeanUtil() {
    }

    /**
     * Returns null for null.
     */
    public static <T> T convert(Object source, Class<T> clazz) {
        if (source == null) {
            return null;
        }
        T target = BeanUtils.instantiateClass(clazz);
        BeanUtils.copyProperties(source, target);
        return target;
    }

    /**
     * Returns null for null.
     */
    public static <T> List<T> convertToList(List<?> sources, Class<T> clazz) {
        if (sources == null) {
            return null;
        }
        List<T> result = new ArrayList<>(sources.size());
        for (Object source : sources) {
            result.add(convert(source, clazz));
        }
        return result;
    }
}
