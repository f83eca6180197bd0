/*
 * Request payload for forwarding messages by server id to a list of targets; validation requires
 * both lists to be non-empty on top of the base checks.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;

@Data
public class TransferMassMsgRequestS extends BaseRequest implements Serializable {
    List<String> transferMsgSvrIds;
    List<String>  targets;
    /**
     * Defaults to false; if set to null, validate() fails.
     */
    Boolean merge = false;

    @Override
    public boolean validate() {
        return super.validate()
                && CollectionUtils.isNotEmpty(transferMsgSvrIds)
                && CollectionUtils.isNotEmpty(targets)
                && Objects.nonNull(merge)
                ;
    }
}
