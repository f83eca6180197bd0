/*
 * Request that pushes messages to a recipient under a task, carrying task id, send date, operation
 * type, notice, a friend-check flag, a generic message list and one optional field for each
 * message kind.
 */
package com.syrizo.skynet.link.service.dto;

import com.syrizo.skynet.link.service.common.BaseRequest;
import com.syrizo.skynet.link.service.common.LinkOpType;
import com.syrizo.skynet.link.service.dto.push.AppletPushMessage;
import com.syrizo.skynet.link.service.dto.push.AtMemberPushMessage;
import com.syrizo.skynet.link.service.dto.push.BCardPushMessage;
import com.syrizo.skynet.link.service.dto.push.FilePushMessage;
import com.syrizo.skynet.link.service.dto.push.ImagePushMessage;
import com.syrizo.skynet.link.service.dto.push.LinkCardPushMessage;
import com.syrizo.skynet.link.service.dto.push.TextPushMessage;
import com.syrizo.skynet.link.service.dto.push.VideoPushMessage;
import com.syrizo.skynet.link.service.dto.push.VoicePushMessage;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class PushMessageRequestS extends BaseRequest implements Serializable {

    /**
     * 任务ID
     */
    private Long taskId;

    /**
     * 任务发送日期
     */
    private Date taskSendDate;

    /**
     * 任务类型
     */
    private LinkOpType taskType;

    /**
     * 接收者
     */
    private String to;

    /**
     * 通知
     */
    private String notice;

    /**
     * 是否不校验好友，默认为false
     */
    private boolean isNotCheckFriend = false;

    /**
     * 消息列表
     */
    private List<Serializable> list;

    /**
     * 文本消息
     */
    private TextPushMessage textPushMessage;

    /**
     * 图片消息
     */
    private ImagePushMessage imagePushMessage;

    /**
     * 文件消息
     */
    private FilePushMessage filePushMessage;

    /**
     * 视频消息
     */
    private VideoPushMessage videoPushMessage;

    /**
     * 语音消息
     */
    private VoicePushMessage voicePushMessage;

    /**
     * 个人名片消息
     */
    private BCardPushMessage bCardPushMessage;

    /**
     * @成员消息
     */
    private AtMemberPushMessage atMemberPushMessage;

    /**
     * 链接卡片
     */
    private LinkCardPushMessage linkCardPushMessage;

    /**
     * 小程序卡片
     */
    private AppletPushMessage appletPushMessage;
}
