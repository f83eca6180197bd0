/*
 * Request listing the member ids for a new group; with no validate override, a null or empty list
 * is not rejected by this class.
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
public class AddGroupRequestS extends BaseRequest implements Serializable {
    /**
     * 群成员ids
     */
    private List<String> wIds;
}
