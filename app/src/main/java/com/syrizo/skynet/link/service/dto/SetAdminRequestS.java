/*
 * Request payload for changing the admin status of chatroom members; validateParam checks each
 * field in turn and throws IllegalArgumentException on the first failure.
 */
package com.syrizo.skynet.link.service.dto;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class SetAdminRequestS extends BaseRequest implements Serializable {
    private String chatroomId;
    private List<String> memberWids;
    /**
     * Only 0 or 1 passes validateParam; a value such as 2 is rejected.
     */
    private int opType;


    public void validateParam() {
        // Reuses the inherited validate(), so any failure there is reported with this message.
        Preconditions.checkArgument(validate(), "wid is null or empty");
        Preconditions.checkArgument(StringUtils.isNotBlank(chatroomId), "chatroomId is null or empty");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(memberWids), "memberWids is null or empty");
        Preconditions.checkArgument(opType >= 0 && opType <= 1, "opType must in [0,1]");
    }
}
