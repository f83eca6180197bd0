/* Stand-in for the maker's library class com.syrizo.common.entity.WechatMessage (not available): written from its callers. */
package com.syrizo.common.entity;

import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * One WeChat message as the phones report it: the JSON record read from the message topic, and
 * the document stored in the Elasticsearch message index (document id = requestId).
 */
@Data
public class WechatMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 消息唯一标识
     */
    private String requestId;

    /**
     * 微信服务端消息ID
     */
    private String msgSvrId;

    /**
     * 机器人微信ID
     */
    private String wechatId;

    /**
     * 会话对象: 好友微信ID或群ID
     */
    private String talkerId;

    /**
     * 1 好友, 其他为群
     */
    private Integer talkerType;

    private String talkerNickName;

    private Integer talkerSex;

    /**
     * 群消息的发送人微信ID
     */
    private String chatroomTalkerId;

    private String nickName;

    /**
     * 消息类型, see WechatMsgType
     */
    private Integer type;

    private String message;

    /**
     * 消息附加信息(msgsource XML, 含 atuserlist)
     */
    private String lvbuffer;

    private Boolean isSend;

    /**
     * 导入的历史消息
     */
    private Boolean isImport;

    private Date createTime;

    /**
     * 好友申请的 ticket
     */
    private String ticket;

    private String imgPath;

    private String fileUrl;

    /**
     * 语音转码后的地址和时长
     */
    private String transcodeFileUrl;

    private Integer duration;
}
