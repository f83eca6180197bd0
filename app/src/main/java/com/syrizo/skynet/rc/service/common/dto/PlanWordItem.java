/*
 * Serializable description of one plan's word list: the plan id, a version number, an enable flag
 * and the list of words. equals and hashCode cover all four fields, so two items match only when
 * id, version, flag and the words in the same order all match. Null ids, versions or lists match
 * only null.
 */
package com.syrizo.skynet.rc.service.common.dto;

import java.io.Serializable;
import java.util.List;

public class PlanWordItem implements Serializable {
    private static final long serialVersionUID = 616709962112800644L;

    Long          planId;
    Long          version;
    /**
     * A primitive boolean, so a new item starts disabled and the flag can never be null, unlike
     * the other fields.
     */
    boolean       enable;
    List<String>  words;

    public Long getPlanId() {
        return planId;
    }

    public Long getVersion() {
        return version;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * Returns the stored list itself, so changes through it change this item's equality and hash.
     */
    public List<String> getWords() {
        return words;
    }

    public void setPlanId(final Long planId) {
        this.planId = planId;
    }

    public void setVersion(final Long version) {
        this.version = version;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setWords(final List<String> words) {
        this.words = words;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlanWordItem)) {
            return false;
        }
        final PlanWordItem other = (PlanWordItem) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$planId = this.getPlanId();
        final Object other$planId = other.getPlanId();
        if (this$planId == null ? other$planId != null : !this$planId.equals(other$planId)) {
            return false;
        }
        final Object this$version = this.getVersion();
        final Object other$version = other.getVersion();
        if (this$version == null ? other$version != null : !this$version.equals(other$version)) {
            return false;
        }
        if (this.isEnable() != other.isEnable()) {
            return false;
        }
        final Object this$words = this.getWords();
        final Object other$words = other.getWords();
        // List equality is order-sensitive and exact: the same words in a different order, or with
        // a duplicate added, make the items unequal.
        if (this$words == null ? other$words != null : !this$words.equals(other$words)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof PlanWordItem;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $planId = this.getPlanId();
        result = result * PRIME + ($planId == null ? 43 : $planId.hashCode());
        final Object $version = this.getVersion();
        result = result * PRIME + ($version == null ? 43 : $version.hashCode());
        // The flag adds 79 when true and 97 when false. With planId, version and words all null
        // and enable false, the steps give 102, 6061, 357696 and finally 21104107.
        result = result * PRIME + (this.isEnable() ? 79 : 97);
        final Object $words = this.getWords();
        result = result * PRIME + ($words == null ? 43 : $words.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "PlanWordItem(planId=" + this.getPlanId() + ", version=" + this.getVersion() + ", enable="
            + this.isEnable() + ", words=" + this.getWords() + ")";
    }
}
