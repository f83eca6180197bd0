/*
 * Request to build a group from a set of member ids and a group name, checked by validate_param,
 * which throws IllegalArgumentException at the first rule that fails.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AggregateAddGroupRequestS extends BaseRequest implements Serializable {
    private static final long serialVersionUID = -4302403582200828120L;

    Set<String> wIds;
    String nickname;

    /**
     * Checks run in order: base validate, then at least two ids, then a non-blank name. Because a
     * Set drops duplicates, adding "a" twice counts as one id and fails the size check.
     */
    public void validate_param() {
        Preconditions.checkArgument(super.validate(), "wId 不能为空");
        Preconditions.checkArgument(wIds != null && wIds.size() >= 2, "好友数不能少于两人");
        Preconditions.checkArgument(StringUtils.isNotBlank(nickname), "群名不能为空");
    }

}
