/*
 * Checks a group message request before it is used: either it has a supported WechatMsgType
 * together with the content that type needs, or it has no type and names at least one of
 * drainageId, fissionId or officialActiId. validate() first checks the type against a whitelist
 * and then runs one branch per type. Link cards need exactly one of a custom link or
 * officialNewsId. Mini-program content is checked by MiniProgramMessage.validate(). Each failed
 * check throws IllegalArgumentException through Guava Preconditions, carrying the message shown.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.common.enums.WechatMsgType;
import com.syrizo.skynet.manager.common.dto.message.MiniProgramMessage;

import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class GroupMsgConentDto {

    /**
     * Type codes that validate() accepts; any other non-null type fails before the per-type checks
     * run.
     */
    private static Set<Integer> SUPPORT_TYPE = Sets.newHashSet(

            WechatMsgType.TEXT.getValue(),
            WechatMsgType.IMAGE.getValue(),
            WechatMsgType.VOICE.getValue(),
            WechatMsgType.VIDEO.getValue(),
            WechatMsgType.FILE.getValue(),
            WechatMsgType.LINK_CARD.getValue(),
            WechatMsgType.MINI_PROGRAM.getValue()
    );

    /**
     * 引流id
     */
    private Long drainageId;

    /**
     * 裂变id
     */
    private Long fissionId;

    /**
     * 公众号活码id
     */
    private Long officialActiId;

    /**
     * 消息类型
     *
     * @see WechatMsgType
     */
    private Integer type;

    /**
     * 消息内容
     */
    private String message;

    /**
     * 自定义图文标题
     */
    private String title;

    /**
     * 语音消息的时长
     */
    private Integer duration;

    /**
     * 公众号文章id
     */
    private Long officialNewsId;

    /**
     * 自定义图文链接URL
     */
    private String linkUrl;

    /**
     * 自定义图文链接图标
     */
    private String iconUrl;

    /**
     * 提问标题
     */
    private String planTitle;

    /**
     * 小程序消息
     */
    private MiniProgramMessage miniProgramMessage;

    public void validate() {
        if (Objects.nonNull(this.type)) {
            Preconditions.checkArgument(SUPPORT_TYPE.contains(this.type), "不支持消息类型，type:" + this.type);

            if (WechatMsgType.TEXT.getValue() == this.type) {
                Preconditions.checkArgument(StringUtils.isNotBlank(this.message), "消息不能为空");
            } else if (WechatMsgType.IMAGE.getValue() == this.type ||
                    WechatMsgType.VOICE.getValue() == this.type ||
                    WechatMsgType.VIDEO.getValue() == this.type ||
                    WechatMsgType.FILE.getValue() == this.type) {
                // For these media types the message field holds the file url, not text.
                Preconditions.checkArgument(StringUtils.isNotBlank(this.message), "文件url不能为空");
            } else if (WechatMsgType.LINK_CARD.getValue() == this.type) {
                // Example: title "a" with a blank linkUrl and a null officialNewsId counts as no
                // link at all, so this check throws.
                boolean allNotExists = !existsCommonLink() && Objects.isNull(officialNewsId);
                Preconditions.checkArgument(!allNotExists, "图文或者链接不能同时为空");

                boolean allExists = existsCommonLink() && Objects.nonNull(officialNewsId);
                Preconditions.checkArgument(!allExists, "图文或者链接不能同时存在");

                // Only the custom-link form is checked further; when officialNewsId is set, title,
                // message, linkUrl and iconUrl are not checked.
                if (Objects.isNull(officialNewsId)) {
                    new LinkCardMessage(title, message, linkUrl, iconUrl).validate();
                }
            } else if (WechatMsgType.MINI_PROGRAM.getValue() == this.type) {
                Preconditions.checkArgument(Objects.nonNull(miniProgramMessage), "小程序不能为空");
                miniProgramMessage.validate();
            }

        } else {
            // With no type there is no content to check, so one of the three ids must be non-null.
            Preconditions.checkArgument(ObjectUtils.anyNotNull(drainageId, fissionId, officialActiId), "请求参数非法");
        }
    }

    /**
     * A custom link counts only when both title and linkUrl are non-blank; iconUrl and message
     * play no part here.
     */
    private Boolean existsCommonLink() {
        return StringUtils.isNotBlank(title) && StringUtils.isNotBlank(linkUrl);
    }
}
