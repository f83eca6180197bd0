/*
 * A whitelist host shaped for display, with the creator's id next to the creator's nick name and
 * user name.
 */
package com.syrizo.skynet.manager.dal.url.dto;

import java.util.Date;

import lombok.Data;

/**
 * 白名单域名
 */
@Data
public class UrlWhiteRespDto {

    private Long id;

    private String url;

    private Long createdBy;

    private Date creationDate;

    private String createNickName;

    private String createUserName;
}
