/*
 * Maps a link operation type to the set of operation types that share its group, and exposes that
 * set as the types themselves, as their integer values, or as the merged command values they
 * contain. Each constant pairs one key type with its group, and the static lookup map is built
 * from those keys once at class load.
 */
package com.syrizo.skynet.link.service.common;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public enum  LinkOpTypeGroup {

    /**
     * The two batch-push constants list the same two members, so looking up either one yields both
     * types.
     */
    BATCHPUSH_GROUP(LinkOpType.BATCHPUSH, Sets.newHashSet(LinkOpType.BATCHPUSH, LinkOpType.BATCHPUSH_NOTICE)),

    BATCHPUSH_NOTICE_GROUP(LinkOpType.BATCHPUSH_NOTICE, Sets.newHashSet(LinkOpType.BATCHPUSH, LinkOpType.BATCHPUSH_NOTICE)),


    FINDER(LinkOpType.FINDER, Sets.newHashSet(LinkOpType.FINDER));

    private LinkOpType linkOpType;

    private Set<LinkOpType> sameGroup;

    LinkOpTypeGroup(LinkOpType linkOpType, Set<LinkOpType> sameGroup) {
        this.linkOpType = linkOpType;
        this.sameGroup = sameGroup;
    }

    public LinkOpType getLinkOpType() {
        return linkOpType;
    }

    public Set<LinkOpType> getSameGroup() {
        return sameGroup;
    }

    /**
     * Collectors.toMap throws on a duplicate key, so no two constants may share a linkOpType.
     */
    static final Map<LinkOpType, LinkOpTypeGroup> MAP = Arrays.stream(values()).collect(Collectors.toMap(LinkOpTypeGroup::getLinkOpType, g -> g));

    /**
     * A type with no group yields a new empty set rather than null.
     */
    public static Set<LinkOpType> getSameGroup(LinkOpType linkOpType) {
        LinkOpTypeGroup group = MAP.get(linkOpType);
        if (group == null) {
            return Sets.newHashSet();
        }
        return group.getSameGroup();
    }

    public static Set<Integer> getSameGroupValue(LinkOpType linkOpType) {
        LinkOpTypeGroup group = MAP.get(linkOpType);
        if (group == null) {
            return Sets.newHashSet();
        }
        // For BATCHPUSH this collects the values of BATCHPUSH and BATCHPUSH_NOTICE.
        return group.getSameGroup().stream().map(linkOpType1 -> linkOpType1.getValue()).collect(Collectors.toSet());

    }

    public static Set<Integer> getSameGroupContainsCmdValue(LinkOpType linkOpType) {
        LinkOpTypeGroup group = MAP.get(linkOpType);
        if (group == null) {
            return Sets.newHashSet();
        }
        // Each member's getContainsCmd collection is flattened into one set, so a command listed
        // by both members appears once.
        return group.getSameGroup().stream().map(linkOpType1 -> linkOpType1.getContainsCmd()).flatMap(cmds -> cmds.stream()).collect(Collectors.toSet());
    }
}
