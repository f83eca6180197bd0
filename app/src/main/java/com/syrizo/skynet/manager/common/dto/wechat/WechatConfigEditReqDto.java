/*
 * Request body for changing one profile setting of a WeChat account: type picks the setting, and
 * the matching field carries the new value. Lombok's @Data supplies the accessors, and validate()
 * has to run before the values are used.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.common.enums.WechatConfigType;

import java.util.Objects;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Data
public class WechatConfigEditReqDto {

    private static final Logger log = LoggerFactory.getLogger(WechatConfigEditReqDto.class);

    private String wechatId;
    private int type;

    private String avatar;
    private String momentCover;
    private Integer visibleToFriends;
    private Integer makeLastTenMomentPublic;
    private String signature;
    private String nickName;

    /**
     * Only the field tied to the resolved type is checked, so type AVATAR with a blank avatar
     * fails while the other value fields may stay null; wechatId is not checked at all. Failures
     * surface as IllegalArgumentException from Guava Preconditions.
     */
    public void validate() {
        WechatConfigType type = WechatConfigType.getType(this.type);
        // This null check has to come before the switch, because switching on a null enum throws
        // NullPointerException instead of the readable message.
        Preconditions.checkArgument(Objects.nonNull(type), "type不合法");
        switch (type) {
            case AVATAR:
                Preconditions.checkArgument(StringUtils.isNotBlank(avatar), "头像不能为空");
                break;
            case MOMENT_COVER:
                Preconditions.checkArgument(StringUtils.isNotBlank(momentCover), "朋友圈封面不能为空");
                break;
            case SIGNATURE:
                Preconditions.checkArgument(StringUtils.isNotBlank(signature), "个性签名不能为空");
                break;
            case NICK_NAME:
                Preconditions.checkArgument(StringUtils.isNotBlank(nickName), "昵称不能为空");
                break;
            case VISIBLE_TO_FRIENDS:
                Preconditions.checkArgument(Objects.nonNull(visibleToFriends), "允许朋友查看朋友圈的范围不能为空");
                break;
            case MAKE_LAST_TEN_MOMENT_PUBLIC:
                Preconditions.checkArgument(Objects.nonNull(makeLastTenMomentPublic), "允许陌生人查看十条朋友圈不能为空");
                break;
            default:
                log.error("not possible here!");
        }
    }

}
