/*
 * Serializable view of a bound account: id, nickname, alias, type, sex and area, all held as
 * strings.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户绑定的微信号
 */
@Data
public class WechatAccountRespDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String wechatId;
    private String nickName;
    /** 微信号 */
    private String wechatAlias;
    private String type;
    private String sex;
    private String area;
}
