/*
 * Names a chat room and the member wids to remove from it, and adds no validation method of its
 * own.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class KickRequestS extends BaseRequest implements Serializable {

    /**
     * 群
     */
    private String chatRoomId;
    /**
     * 被强制下的群成员wid列表
     */
    private List<String> targetWIds;
}
