/*
 * A file entry for listing, with its origin (sender, receiver, conversation, group speaker) and
 * send time. talkerType is a String here, while WechatMessage holds it as an Integer.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 文件列表项
 */
@Data
public class WechatFileListDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;

    private String url;

    private Date sendTime;

    private String senderId;

    private String receiverId;

    private String talkerType;

    private String talkerId;

    private String chatRoomTalkerId;

    private String videoCover;
}
