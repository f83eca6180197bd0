package com.syrizo.skynet.link.service.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Accept-friend request built from the friend-add message itself, with the details of the
 * application.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AcceptFriendInnerRequestS extends AcceptFriendRequestS implements Serializable {
    /**
     * 申请语
     */
    private String applyContent;
    private String ticket;
    /**
     * 添加来源(scene)
     */
    private Integer source;
    private String sourceId;
}
