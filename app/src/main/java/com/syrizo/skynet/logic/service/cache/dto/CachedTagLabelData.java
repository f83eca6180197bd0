/*
 * Caches tag-label keyword data and maps chat text to sets of label items. merge loads exact keys,
 * fuzzy words and id-to-label-set entries. match tries the whole text as an exact key, then fuzzy
 * dictionary words. Both lookup maps hold one Long id per word, resolved through idToMap.
 */
package com.syrizo.skynet.logic.service.cache.dto;

import com.google.common.collect.Maps;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;
import com.syrizo.skynet.logic.wechat.utils.WordTree;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

@Data
public class CachedTagLabelData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 标签匹配-模糊 标签列表
     */
    private Map<String, Long> fuzzyMatched = Maps.newConcurrentMap();

    /**
     * 标签匹配-精确 标签列表
     */
    private Map<String, Long> accurateMatched = Maps.newConcurrentMap();

    /**
     * id -> LabelItemDto
     */
    private Map<Long, Set<LabelItemDto>> idToMap = Maps.newConcurrentMap();

    private WordTree fuzzyDict = new WordTree();

    /**
     * New empty containers replace the old ones; references taken earlier still see the old data.
     */
    public synchronized void clear() {
        this.fuzzyMatched = Maps.newConcurrentMap();
        this.accurateMatched = Maps.newConcurrentMap();
        this.idToMap = Maps.newConcurrentMap();
        this.fuzzyDict = new WordTree();
    }

    public void merge(Map<String, Long> accurateMatchedMap,
                      Set<String> dict,
                      Map<String, Long> fuzzyMatchedMap,
                      Map<Long, Set<LabelItemDto>> idToMap) {
        this.accurateMatched.putAll(accurateMatchedMap);
        // Unlike the reply cache, each fuzzy word maps to one id, so merging an existing word
        // overwrites its id instead of appending.
        this.fuzzyMatched.putAll(fuzzyMatchedMap);
        fuzzyDict.addWords(dict);
        this.idToMap.putAll(idToMap);
    }

    public MatchedResult match(String content) {
        MatchedResult result = new MatchedResult();
        /*
         * accurateMatched 精确匹配
         */
        Long matchId = accurateMatched.get(content);
        // An exact hit returns a single-hit result at once; if the id has no label set, matching
        // continues with the fuzzy step.
        if (matchId != null) {
            Set<LabelItemDto> r = idToMap.get(matchId);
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
            Long matched = fuzzyMatched.get(w);
            // A word is added as a hit only when both its id and that id's label set exist, so the
            // result may end up with no hits.
            if (Objects.nonNull(matched)) {
                Set<LabelItemDto> r = idToMap.get(matched);
                if (Objects.nonNull(r)) {
                    result.add(w, r);
                }
            }
        }
        return result;
    }
}
