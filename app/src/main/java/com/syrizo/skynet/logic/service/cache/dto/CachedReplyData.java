/*
 * Holds one set of keyword replies and matches chat text against them. merge loads exact keys,
 * fuzzy words with their reply ids, and id-to-reply entries. match tries the whole text as an
 * exact key first and falls back to fuzzy word hits. Both lookup maps hold reply ids that resolve
 * through idToReplyMap, so an id with no entry there yields no reply.
 */
package com.syrizo.skynet.logic.service.cache.dto;

import com.google.common.collect.Maps;
import com.syrizo.skynet.logic.wechat.utils.WordTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * 回复语缓存
 * Data
 * ConcurrentMap
 *
 */
@Data
public class CachedReplyData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 关键词匹配-模糊 关键词列表
     */
    private Map<String, List<String>> fuzzyMatched = Maps.newConcurrentMap();

    /**
     * 关键词匹配-精确 关键词列表
     */
    private Map<String, String> accurateMatched = Maps.newConcurrentMap();

    /**
     * id -> CachedReplyMsg
     */
    private Map<String, CachedReplyMsg> idToReplyMap = Maps.newConcurrentMap();

    /**
     * Dictionary of fuzzy keywords; match asks it which words occur in the text, then fuzzyMatched
     * turns each word into reply ids.
     */
    private WordTree fuzzyDict = new WordTree();

    public synchronized void clear() {
        // clear replaces the containers with new empty ones rather than emptying them, so a map
        // obtained before the call keeps its old contents.
        this.fuzzyMatched = Maps.newConcurrentMap();
        this.accurateMatched = Maps.newConcurrentMap();
        this.idToReplyMap = Maps.newConcurrentMap();
        this.fuzzyDict = new WordTree();
    }

    public void merge(Map<String, String> accurateMatched,
                      Set<String> dict,
                      Map<String, List<String>> wordToReplyIds,
                      Map<String, CachedReplyMsg> idToReplyMap) {
        // An exact key that is already present gets the new reply id, because putAll overwrites
        // it.
        this.accurateMatched.putAll(accurateMatched);
        wordToReplyIds.entrySet().forEach((entry) -> {
            List<String> list = fuzzyMatched.get(entry.getKey());
            // Fuzzy ids accumulate per word: existing "price"→[1] merged with "price"→[2] becomes
            // [1,2]. A new word stores the incoming list object itself.
            if (list == null) fuzzyMatched.put(entry.getKey(), entry.getValue());
            else list.addAll(entry.getValue());
        });
        fuzzyDict.addWords(dict);
        this.idToReplyMap.putAll(idToReplyMap);
    }

    public MatchedResult match(String content) {
        MatchedResult result = new MatchedResult();
        /*
         * accurateMatched 精确匹配
         */
        String accurateId = accurateMatched.get(content);
        // For the text "hi" with accurateMatched "hi"→"5" and reply 5 present, the result has one
        // hit and the fuzzy step is skipped. If reply 5 is absent, matching falls through to the
        // fuzzy step.
        if (accurateId != null) {
            CachedReplyMsg r = idToReplyMap.get(accurateId);
            if (r != null) {
                result.add(content, r);
                return result;
            }
        }
        /*
         * fuzzyDict 模糊匹配
         */
        if (!fuzzyDict.isContaintWord(content)) return MatchedResult.EMPTY;

        List<String> words = fuzzyDict.getMatchedWords(content);
        for (String w : words) {
            List<String> ids = fuzzyMatched.get(w);
            List<CachedReplyMsg> list = new ArrayList<>();
            // Ids without a reply entry are dropped, yet the word is still added as a hit,
            // possibly with an empty list.
            for (String id : ids) {
                CachedReplyMsg r = idToReplyMap.get(id);
                if (r != null) list.add(r);
            }
            result.add(w, list);
        }
        return result;
    }

}
