/*
 * Maps a friend's zombie-fan flag, 0 or 1, to a constant, using an immutable lookup table built
 * once at class load.
 */
package com.syrizo.skynet.manager.common.enums;

import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 僵尸粉状态，0：否，1：是
 */
public enum IsZombieFans {
    /** 普通好友 */
    commonFriend(0),
    /** 僵尸粉好友 */
    zombieFans(1);

    private int friendStatus;

    /**
     * Keyed by the code that both isZombieFans and getFriendStatus return; duplicate codes would
     * make toMap throw during class initialisation.
     */
    private static final Map<Integer, IsZombieFans> MAP = ImmutableMap.copyOf(
            Arrays.stream(IsZombieFans.values())
                    .collect(Collectors.toMap(IsZombieFans::isZombieFans, Function.identity())
                    ));

    /**
     * Returns null for a code other than 0 or 1, and for a null argument.
     */
    public static IsZombieFans getZombieFansStatus(Integer value) {
        return MAP.get(value);
    }

    public int isZombieFans() {
        return friendStatus;
    }

    IsZombieFans(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getFriendStatus() {
        return friendStatus;
    }
}
