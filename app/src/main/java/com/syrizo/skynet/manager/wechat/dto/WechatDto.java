/*
 * A serializable account summary plus the bound user's name and nickname.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.io.Serializable;

import lombok.Data;

@Data
public class WechatDto implements Serializable {

    /**
     * Fixed, so field edits leave the serial id unchanged.
     */
    private static final long serialVersionUID = -611312984318818249L;

    String wechatId;
    String wechatNickName;
    String icon;
    String bindUserName;
    String bindUserNickName;
    private String wechatAlias;
}
