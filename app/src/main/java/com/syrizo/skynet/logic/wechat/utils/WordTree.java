/*
 * Stores a set of words as a character trie and finds them inside text. Each node maps the next
 * char to a child node, and isEnd marks the node where a whole word stops, so words with a shared
 * prefix share nodes. addWord and addWords build the trie, and checkWord walks one path from a
 * given start index. isContaintWord and getMatchedWords try every start index of the text. main
 * builds a three-word tree and times repeated getMatchedWords calls.
 */
package com.syrizo.skynet.logic.wechat.utils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 使用字典树实现一个敏感词的辨识
 * 在java中使用了HashMap减少层级并易于赋值
 *
 */
@Data
public class WordTree implements Serializable {

    private static final long serialVersionUID = 1L;
    //最小匹配规则
    public static final int MIN_MATCH_TYPE = 1;
    //最大匹配规则
    public static final int MAX_MATCH_TYPE = 2;
    //是否是最后一个字，默认不是的
    private boolean isEnd = false;
    //当前节点下多个字
    private HashMap<Character, WordTree> next;

    /**
     * 构造函数，初始化容器
     */
    public WordTree() {
        this.next = new HashMap<Character, WordTree>();
    }

    /**
     * 构造函数，初始化容器，加载一些数据
     *
     * @param words
     */
    public WordTree(Collection<String> words) {
        this();
        for (String word : words) {
            this.addWord(word);
        }
    }

    /**
     * 在既有的基础上增加一些新内容
     *
     * @param words
     */
    public void addWords(Collection<String> words) {
        for (String word : words) {
            this.addWord(word);
        }
    }

    /**
     * 写入一组数据
     *
     * @param word
     */
    public void addWord(String word) {
        // Null and empty words are skipped, so the root is never marked as an end and no empty
        // word can match.
        if (word == null || word.isEmpty()) {
            return;
        }
        WordTree cur = this;
        for (int i = 0, len = word.length(); i < len; i++) {
            char keyChar = word.charAt(i);
            // Existing children are reused, so adding a duplicate only sets isEnd again on the
            // same last node.
            WordTree next = cur.next.get(keyChar);
            if (next == null) {
                next = new WordTree();
                cur.next.put(keyChar, next);
            }
            cur = next;
            // Only the last char's node is marked. Adding "ab" after "abc" marks the middle node,
            // and both words then match.
            if (i == len - 1) {
                cur.isEnd = true;
            }
        }
    }

    /**
     * 判断，敏感词库是否为空
     */
    @JsonIgnore
    public boolean isEmpty() {
        // True only while no word has been added. @JsonIgnore keeps Jackson from writing it out as
        // a property.
        return this.next.isEmpty();
    }

    /**
     * 检查文字中是否包含敏感字符，检查规则如下：<br>
     * 如果存在，则返回敏感词字符的长度，不存在返回0
     *
     * @param txt
     * @param beginIndex
     * @param matchType
     * @return 如果存在，则返回敏感词字符的长度，不存在返回0
     * @see #MIN_MATCH_TYPE
     * @see #MAX_MATCH_TYPE
     */
    public int checkWord(String txt, int beginIndex, int matchType) {
        // matchLength holds the length of the last word end passed, and the walk stops when no
        // child exists for the next char. With "ab" and "abc" added and text "abcd" from index 0,
        // MIN_MATCH_TYPE returns 2 and MAX_MATCH_TYPE returns 3. A beginIndex at or past the text
        // length returns 0.
        WordTree cur = this;
        int length = txt.length();
        int curLength = 0;//逐个遍历字符串
        int matchLength = 0;
        for (int i = beginIndex; i < length; i++) {
            char word = txt.charAt(i);
            cur = cur.next.get(word);
            if (cur != null) {
                curLength++;
                if (cur.isEnd) {
                    matchLength = curLength;
                    // Any matchType other than MIN_MATCH_TYPE acts as the longest match.
                    if (MIN_MATCH_TYPE == matchType) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        return matchLength;
    }

    /**
     * 判断文字是否包含敏感字符
     *
     * @param txt
     * @return 若包含返回true，否则返回false
     */
    public boolean isContaintWord(String txt) {
        if (txt == null || txt.isEmpty()) {
            return false;
        }
        if (this.next.isEmpty()) {
            return false;
        } else {
            boolean flag = false;
            // The loop does not stop at the first hit; every start index is checked, and only
            // whether any one matched is returned.
            for (int i = 0; i < txt.length(); i++) {
                int matchFlag = this.checkWord(txt, i, MIN_MATCH_TYPE);
                if (matchFlag > 0) {
                    flag = true;
                }
            }
            return flag;
        }
    }

    /**
     * 匹配出所有的敏感词
     *
     * @param txt
     */
    public List<String> getMatchedWords(String txt) {
        Set<String> matched = new LinkedHashSet<>();
        if (txt == null || txt.isEmpty()) {
            return Collections.emptyList();
        }
        if (this.next.isEmpty()) {
            return Collections.emptyList();
        }
        int length = txt.length();
        // A fresh walk starts at every index, so overlapping and nested words are all found. With
        // "ab", "abc" and "bc" added and text "abc", the result is [ab, abc, bc].
        for (int i = 0; i < length; i++) {
            WordTree cur = this;
            int curLength = 0; //记录内部遍历的结果长度
            int beginIndex = i;
            for (int k = beginIndex; k < length; k++) {
                char word = txt.charAt(k);
                cur = cur.next.get(word);
                if (cur != null) {
                    curLength++;
                    if (cur.isEnd) {
                        String curWord = txt.substring(beginIndex, beginIndex + curLength);
                        // The LinkedHashSet drops repeated words and keeps the order in which each
                        // was first found.
                        matched.add(curWord);
                    }
                } else {
                    break;
                }
            }
        }
        return Lists.newArrayList(matched);
    }

    /**
     * Builds a tree from three words, runs getMatchedWords on a fixed text 400000 times, and
     * prints the matches and the total elapsed milliseconds.
     */
    public static final void main(String[] args) {
        Set<String> words = new HashSet<>();
        words.add("爱国");
        words.add("和谐");
        words.add("富强");
        WordTree tree = new WordTree();
        tree.addWords(words);
        // The toString generated by @Data descends into every child map, so this prints the whole
        // trie.
        System.out.println(tree);
        System.out.println("敏感词的数量：" + tree.next.size());
        StringBuffer sb = new StringBuffer();
        sb.append("社会主义核心价值观的基本内容是：");
        sb.append("富强、民主、文明、和谐、自由、平等、公正、法治、爱国、敬业、诚信、友善。");
        sb.append("“富强、民主、文明、和谐”，是我国社会主义现代化国家的建设目标；");
        sb.append("“自由、平等、公正、法治”，是对美好社会的生动表述；");
        sb.append("“爱国、敬业、诚信、友善”，是公民基本道德规范，是从个人行为层面对社会主义核心价值观基本理念的凝练。");
        String string = sb.toString();
        System.out.println("待检测语句字数：" + string.length());
        List<String> set = null;
        long beginTime = System.currentTimeMillis();
        int n = 400000;
        for (int i = 0; i < n; i++) {
            set = tree.getMatchedWords(string);
        }
        long endTime = System.currentTimeMillis();
        System.out.println("语句中包含敏感词的个数为：" + set.size() + "。包含：" + set);
        System.out.println("循环检测" + n + "次总共消耗时间为：" + (endTime - beginTime) + "ms");
    }
}
