/*
 * One matched keyword with the results it produced: either reply messages, newest first, or a set
 * of label items. The other field stays null.
 */
package com.syrizo.skynet.logic.service.cache.dto;

import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;

import java.util.Comparator;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * @Description 关键词回复
 * getter/setter/toString/equals/hashCode
 */
@Data
public class WordHit {

    private String word;

    private List<CachedReplyMsg> list;

    private Set<LabelItemDto> labelItemDtoSet;

    /**
     * 处理标签的结果
     * @param word
     * @param labelItemDtoSet
     */
    public WordHit(String word, Set<LabelItemDto> labelItemDtoSet) {
        // The reply list stays null, so first() returns null for label hits.
        this.word = word;
        this.labelItemDtoSet = labelItemDtoSet;
    }

    public WordHit(String word, List<CachedReplyMsg> list) {
        this.word = word;
        this.list = list;
        // Only lists of two or more are sorted, and the sort reorders the caller's list object in
        // place.
        if (list != null && list.size() > 1) list.sort(ORDER_BY_UPDATE_TIME_DESC);
    }

    public CachedReplyMsg first() {
        // Gives the newest reply after sorting, or null when the list is null or empty.
        if (list != null && list.size() > 0) return list.get(0);
        return null;
    }

    private static final Comparator<CachedReplyMsg> ORDER_BY_UPDATE_TIME_DESC = new Comparator<CachedReplyMsg>() {
        @Override
        public int compare(CachedReplyMsg o1, CachedReplyMsg o2) {
            if (o1.getUpdateTime() == null && o2.getUpdateTime() == null) return 0;
            if (o2.getUpdateTime() == null) return -1;
            if (o1.getUpdateTime() == null) return 1;
            // Update times 5, null, 9 sort as 9, 5, null: larger times come first and null times
            // go last.
            return o2.getUpdateTime().compareTo(o1.getUpdateTime());
        }
    };

}
