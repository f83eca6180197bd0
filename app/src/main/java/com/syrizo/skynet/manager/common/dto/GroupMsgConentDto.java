/*
 * Holds one group message of eight possible types or, with no type, a reference to a drainage,
 * fission or official-account automation record. validate branches on type and passes link,
 * mini-program and group-card payloads to their own validate methods. Each of those nested checks
 * runs only after the null or presence check before it has passed, so a failure there shows this
 * class's message.
 */
package com.syrizo.skynet.manager.common.dto;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.skynet.manager.common.dto.wechat.WechatMsgType;
import com.syrizo.skynet.manager.common.dto.message.MiniProgramMessage;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

import lombok.Data;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;

@Data
public class GroupMsgConentDto implements Serializable {
    private static final long serialVersionUID = -2302529130475154897L;

    /**
     * Adds FILE, LINK_CARD, MINI_PROGRAM and JOIN_GROUP_CARD to the types the assistant message
     * DTO accepts.
     */
    private static Set<Integer> SUPPORT_TYPE = Sets.newHashSet(WechatMsgType.TEXT.getValue(), WechatMsgType.IMAGE.getValue(), WechatMsgType.VOICE.getValue(),
            WechatMsgType.VIDEO.getValue(), WechatMsgType.FILE.getValue(), WechatMsgType.LINK_CARD.getValue(), WechatMsgType.MINI_PROGRAM.getValue(),
            WechatMsgType.JOIN_GROUP_CARD.getValue());

    /**
     * 漏斗id
     */
    private Long drainageId;

    /**
     * 裂变id
     */
    private Long fissionId;

    /**
     * 公众号自动化id
     */
    private Long officialActiId;

    /**
     * 消息类型：TEXT、IMAGE、VOICE、VIDEO、FILE、LINK_CARD、MINI_PROGRAM、JOIN_GROUP_CARD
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

    /**
     * 公众号图文id
     */
    private Long officialNewsId;

    /**
     * 通用链接，头像、标题、链接一组
     */
    private String linkUrl;

    /**
     * 通用链接头像
     */
    private String iconUrl;

    private String planTitle;

    /**
     * 小程序信息
     */
    private MiniProgramMessage miniProgramMessage;

    /**
     * 群卡片信息
     */
    private ReplyJoinGroupCardDto groupCardMessage;

    /**
     * With a type, only the fields that type uses are checked; IMAGE, VOICE, VIDEO and FILE need a
     * non-blank url in message. Without a type, at least one of drainageId, fissionId or
     * officialActiId must be set.
     */
    public void validate() {
        if (Objects.nonNull(type)) {
            Preconditions.checkArgument(SUPPORT_TYPE.contains(type), "不支持消息类型，type:" + type);
            if (WechatMsgType.TEXT.getValue() == type) {
                Preconditions.checkArgument(StringUtils.isNotBlank(message), "消息不能为空");
            } else if (WechatMsgType.IMAGE.getValue() == type || WechatMsgType.VOICE.getValue() == type || WechatMsgType.VIDEO.getValue() == type
                    || WechatMsgType.FILE.getValue() == type) {
                Preconditions.checkArgument(StringUtils.isNotBlank(message), "文件url不能为空");
            } else if (WechatMsgType.LINK_CARD.getValue() == type) {
                // A link card needs exactly one source: a common link (title plus linkUrl) or an
                // officialNewsId. For example, title and linkUrl set together with officialNewsId
                // 5 fails the second check, and none of them set fails the first.
                boolean notExists = !existsCommonLink() && Objects.isNull(officialNewsId);
                Preconditions.checkArgument(!notExists, "图文或者链接不能同时为空");
                boolean exists = existsCommonLink() && Objects.nonNull(officialNewsId);
                Preconditions.checkArgument(!exists, "图文或者链接不能同时存在");
                // Only a common link is checked further. With officialNewsId set, title, message,
                // linkUrl and iconUrl are not inspected here.
                if (Objects.isNull(officialNewsId)) {
                    LinkCardMessage linkCardMessage = new LinkCardMessage(title, message, linkUrl, iconUrl);
                    linkCardMessage.validate();
                }
            } else if (WechatMsgType.MINI_PROGRAM.getValue() == type) {
                // The null check must come before the call, or a missing payload would raise
                // NullPointerException instead of the intended message.
                Preconditions.checkArgument(Objects.nonNull(miniProgramMessage), "小程序不能为空");
                miniProgramMessage.validate();
            } else if (WechatMsgType.JOIN_GROUP_CARD.getValue() == type) {
                Preconditions.checkArgument(Objects.nonNull(groupCardMessage), "groupCardMessage is null");
                groupCardMessage.validate();
            }
        } else {
            // Any one non-null id is enough; for example, only officialActiId = 3 passes.
            Preconditions.checkArgument(ObjectUtils.anyNotNull(drainageId, fissionId, officialActiId), "请求参数非法");
        }
    }

    /**
     * True only when both title and linkUrl are non-blank. A title alone does not count as a link,
     * so without officialNewsId it fails the first link-card check.
     */
    private Boolean existsCommonLink() {
        return StringUtils.isNotBlank(title) && StringUtils.isNotBlank(linkUrl);
    }
}
