package com.syrizo.skynet.logic.handler.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 申请添加好友的信息，缓存在 redis 里用来生成好友备注
 */
@Data
public class WaitJoinFriendDto implements Serializable {
    /**
     * 申请人昵称
     */
    private String nickname;
    /**
     * 申请内容
     */
    private String content;
}
