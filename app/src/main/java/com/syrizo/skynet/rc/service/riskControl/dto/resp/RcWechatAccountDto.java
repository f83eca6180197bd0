/*
 * Serializable view of a WeChat account, with its id, alias, avatar and nickname, and of the user
 * it is bound to.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.resp;

import lombok.Data;

import java.io.Serializable;

@Data
public class RcWechatAccountDto implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String wechatId;

    private String alias;

    private String avatar;

    private String nickname;

    private Long bindUserId;

    private String bindUserName;

    private String bindUserNickname;
}
