/*
 * Request adding the listed ids to one room, with a forceCard flag. It declares no checks of its
 * own on targetRoomId or targetIds.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class InviteToRoomRequestS extends BaseRequest implements Serializable {

    private String targetRoomId;

    private List<String> targetIds;

    private boolean forceCard;
}
