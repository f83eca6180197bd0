package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * @成员机器人发送的信息
 */
@Data
public class AtMemberPushMessage implements Serializable {

    /**
     * 被@的成员wid列表
     */
    private List<String> memberIds;

    /**
     * 文本内容
     */
    private String content;

    /**
     * 是否把@拼接到内容中
     */
    private boolean concatAt;
}
