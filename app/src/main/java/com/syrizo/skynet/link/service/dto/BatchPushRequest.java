/*
 * Abstract base for batch pushes that adds the target list. Subclasses add their message and
 * combine it with this validate so a non-empty toS is required.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public abstract class BatchPushRequest extends BaseRequest implements Serializable {
    /**
     * 推送目标
     */
    private List<String> toS;

    @Override
    public boolean validate() {
        // A null or empty list fails; ["a"] passes when the base checks pass.
        boolean result = toS != null && !toS.isEmpty();
        return super.validate() && result;
    }
}
