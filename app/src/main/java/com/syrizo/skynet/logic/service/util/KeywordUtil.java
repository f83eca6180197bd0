/*
 * Converts between comma-joined strings and lists, and validates fuzzy keyword strings.
 * strToIdsStr and idsToStr share SEPARATOR and nearly invert each other: splitting "a, ,b" gives
 * [a, b], and joining [a, b] gives "a,b".
 */
package com.syrizo.skynet.logic.service.util;

import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 关键词与 id 列表的逗号分隔字符串工具
 */
public final class KeywordUtil {

    public static final String SEPARATOR = ",";

    private KeywordUtil() {
    }

    /**
     * 将逗号分隔的字符串拆成列表，去掉空白项；null 或空串返回空列表
     */
    public static List<String> strToIdsStr(String str) {
        List<String> list = new ArrayList<>();
        if (StringUtils.isBlank(str)) {
            return list;
        }
        // StringUtils.split merges adjacent commas, blank tokens are dropped, and the rest are
        // trimmed, so " 1,,2 " becomes [1, 2].
        for (String s : StringUtils.split(str, SEPARATOR)) {
            if (StringUtils.isNotBlank(s)) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /**
     * 将 id 列表拼成逗号分隔的字符串；null 返回 null
     */
    public static String idsToStr(Collection<?> ids) {
        if (ids == null) {
            return null;
        }
        return StringUtils.join(ids, SEPARATOR);
    }

    /**
     * 校验模糊关键词：逗号分隔的多个词，不能为空，不能含空词或中文逗号
     */
    public static void validateFuzzyKeyword(String word) {
        Preconditions.checkArgument(StringUtils.isNotBlank(word), "模糊关键词不能为空");
        // The full-width comma is rejected because the split below would not treat it as a
        // separator.
        Preconditions.checkArgument(!word.contains("，"), "模糊关键词请使用英文逗号分隔");
        // splitPreserveAllTokens keeps empty tokens from doubled or trailing commas, so "a,,b" and
        // "a," both fail here.
        for (String w : StringUtils.splitPreserveAllTokens(word, SEPARATOR)) {
            Preconditions.checkArgument(StringUtils.isNotBlank(w), "模糊关键词不能含有空词");
        }
    }
}
