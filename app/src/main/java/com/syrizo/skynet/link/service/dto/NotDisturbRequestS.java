/*
 * Request that sets the do-not-disturb flag for a chat room; the primitive enable defaults to
 * false when unset.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class NotDisturbRequestS extends BaseRequest implements Serializable {

    private String chatRoomId;
    private boolean enable;
}
