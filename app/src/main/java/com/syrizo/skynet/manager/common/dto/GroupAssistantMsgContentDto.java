/*
 * Holds one group-assistant message and checks it with validate before use. The message is either
 * typed (text, image, voice or video) or, with no type, a reference to a drainage or fission
 * record. Jackson leaves null fields out of the JSON it writes.
 */
package com.syrizo.skynet.manager.common.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.skynet.manager.common.dto.wechat.WechatMsgType;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GroupAssistantMsgContentDto implements Serializable {
    private static final long serialVersionUID = 4500909559648264390L;

    /**
     * The message types validate accepts; any other non-null type fails the first check.
     */
    private static Set<Integer> SUPPORT_TYPE = Sets.newHashSet(WechatMsgType.TEXT.getValue(), WechatMsgType.IMAGE.getValue(), WechatMsgType.VOICE.getValue(),
            WechatMsgType.VIDEO.getValue());

    /**
     * 漏斗id
     */
    private Long drainageId;

    /**
     * 裂变id
     */
    private Long fissionId;

    /**
     * 消息类型：TEXT、IMAGE、VOICE、VIDEO
     */
    private Integer type;

    /**
     * 消息内容 若type 为文本，则存储的文本内容
     * 若type 为非文本，则存储的是url
     */
    private String message;

    /**
     * 标题内容
     */
    private String title;

    /**
     * 语音时长
     */
    private Integer duration;

    private String planTitle;

    /**
     * Throws IllegalArgumentException through Preconditions at the first rule that fails. A typed
     * message is checked only on its own fields, so the ids are ignored then.
     */
    public void validate() {
        if (Objects.nonNull(type)) {
            Preconditions.checkArgument(SUPPORT_TYPE.contains(type), "不支持消息类型，type:" + type);
            if (WechatMsgType.TEXT.getValue() == type) {
                Preconditions.checkArgument(StringUtils.isNotBlank(message), "消息不能为空");
            } else if (WechatMsgType.IMAGE.getValue() == type || WechatMsgType.VOICE.getValue() == type || WechatMsgType.VIDEO.getValue() == type) {
                Preconditions.checkArgument(StringUtils.isNotBlank(message), "文件url不能为空");
                if (WechatMsgType.VOICE.getValue() == type) {
                    // Only voice needs a duration, and its value is not range-checked, so zero
                    // passes.
                    Preconditions.checkArgument(Objects.nonNull(duration), "语音时长不能为空");
                }
            }
        } else {
            Preconditions.checkArgument(ObjectUtils.anyNotNull(drainageId, fissionId), "漏斗或裂变id不能为空");
        }
    }
}
