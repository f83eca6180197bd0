/*
 * Serializable payload describing a mini-program card to push, from the program's identity and
 * page path to its display title and images.
 */
package com.syrizo.skynet.link.service.dto.push;

import java.io.Serializable;

import lombok.Data;

/**
 * 小程序机器人发送的信息
 */
@Data
public class AppletPushMessage implements Serializable {

    /**
     * 小程序原始ID(username)
     */
    private String nameWithApp;

    private String nickName;

    private String url;

    private String pagePath;

    private String title;

    private String iconUrl;

    private String thumbIconUrl;
}
