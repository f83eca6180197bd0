/*
 * Request to remove members from a chat room and send them a warning text. validateParam throws
 * IllegalArgumentException through Guava Preconditions when a field is missing or out of range.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@NoArgsConstructor
@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
public class KickAndWarnRequestS extends BaseRequest implements Serializable {

    private static final long serialVersionUID = -7359464596235958978L;

    String chatRoomId;

    List<String> targetWids;

    int type;

    String warnings;


    /**
     * Checks run in order and stop at the first failure, so a missing inherited wId is reported
     * before any field of this class.
     */
    public void validateParam() {
        Preconditions.checkArgument(super.validate(), "wId is null or empty");
        Preconditions.checkArgument(StringUtils.isNotBlank(chatRoomId), "chatRoomId is null or empty");
        Preconditions.checkArgument(targetWids != null && targetWids.size() > 0, "targetWids is null or empty");
        // Only 1 and 2 pass; a value such as 0 or 3 throws.
        Preconditions.checkArgument(type >= 1 && type <= 2, "type 必须是1或2");
        Preconditions.checkArgument(StringUtils.isNotBlank(warnings), "warnings is null or empty");
    }

}
