/*
 * Collects keyword hits for one message: each add records the word and a WordHit carrying either
 * reply messages or label items. getList merges the reply lists of all hits into one list.
 */
package com.syrizo.skynet.logic.service.cache.dto;

import com.google.common.collect.Lists;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import lombok.Getter;
import lombok.ToString;
import org.apache.commons.collections.CollectionUtils;

/**
 * 多个匹配结果
 * <p>
 * 关键词匹配结果
 * <p>
 * 聊天内容中包含的关键词，及关键词对应的回复信息
 *
 */
@ToString
public class MatchedResult {

    /**
     * Shared instance returned for text with no dictionary match; callers get this same object.
     */
    public static final MatchedResult EMPTY = new MatchedResult();

    @Getter
    private List<WordHit> hits = new ArrayList<>();

    @Getter
    private List<String> words = new ArrayList<>();

    /**
     * Cache for getList, built on the first call and reused afterwards.
     */
    private List<CachedReplyMsg> list = null;

    private Set<LabelItemDto> labelItemDtoList = null;

    //处理标签的结果
    public void add(String word, Set<LabelItemDto> result) {
        this.words.add(word);
        this.hits.add(new WordHit(word, result));
    }


    public void add(WordHit wordHit) {
        this.words.add(wordHit.getWord());
        this.hits.add(wordHit);
    }

    public void add(String word, CachedReplyMsg msg) {
        this.words.add(word);
        this.hits.add(new WordHit(word, Collections.singletonList(msg)));
    }

    public void add(String word, List<CachedReplyMsg> list) {
        this.words.add(word);
        this.hits.add(new WordHit(word, list));
    }

    public List<CachedReplyMsg> getList() {
        // Once built, the list is returned as is, so hits added after the first call do not appear
        // in it.
        if (list != null) return list;
        if (hits.size() == 0) {
            list = Collections.emptyList();
            return list;
        }

        Set<CachedReplyMsg> set = new LinkedHashSet<>();
        for (WordHit r : hits) {
            // Label-only hits carry a null list and are skipped. The LinkedHashSet keeps
            // first-seen order and drops entries it treats as equal.
            if (CollectionUtils.isNotEmpty(r.getList())) {
                set.addAll(r.getList());
            }
        }
        list = Lists.newArrayList(set);
        return list;
    }

    public boolean isEmpty() {
        // Emptiness depends on hits, so a hit with an empty reply list still counts.
        return hits.isEmpty();
    }

}
