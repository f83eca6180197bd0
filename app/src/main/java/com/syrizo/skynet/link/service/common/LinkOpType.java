/*
 * Maps integer operation type values to link operations, each carrying a description, a cmd
 * number, a channel number and a set of contained cmd numbers. getInstance resolves a value
 * through a static map built once when the class loads.
 */
package com.syrizo.skynet.link.service.common;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum LinkOpType {
    DEFAULT(0, "默认类型",0,0, new Integer[]{}),
    BATCHPUSH(1,"批量群发",7,1, new Integer[]{7,302,395}),
    BATCHPUSH_NOTICE(2,"批量修改群公告",40,1, new Integer[]{7,40,302,327,395}),
    WRAPSEND(3,"打包发送",7,2, new Integer[]{7,302,395}),
    FINDER(4,"视频号",0,0, new Integer[]{}),
    ;
    int value;
    String desc;
    int cmd;
    int channel;
    Set<Integer> containsCmd;

    LinkOpType(int value, String desc, int cmd, int channel, Integer[] containsCmd) {
        this.value = value;
        this.desc = desc;
        this.cmd = cmd;
        this.channel = channel;
        // Guava copies the array into a new mutable HashSet, and getContainsCmd returns that same
        // set, so a caller can change it for every user of the constant.
        this.containsCmd = Sets.newHashSet(containsCmd);
    }

    public int getValue() {
        return value;
    }
    public String getDesc() {
        return desc;
    }
    public int getCmd() {
        return cmd;
    }
    public int getChannel() {
        return channel;
    }
    public Set<Integer> getContainsCmd() {
        return containsCmd;
    }
    private final static Map<Integer, LinkOpType> MAP = Maps.newHashMap();

    static {
        // Collectors.toMap throws IllegalStateException on a duplicate value, so every value must
        // stay unique or class initialization fails.
        MAP.putAll(Arrays.stream(LinkOpType.values()).collect(Collectors.toMap(LinkOpType::getValue, item -> item)));
    }

    public static LinkOpType getInstance(int type){
        // An unknown type returns null rather than DEFAULT; for example, getInstance(9) returns
        // null.
        return MAP.get(type);
    }
}
