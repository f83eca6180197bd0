/*
 * Holds the mini-program card of a group message and checks its required fields;
 * GroupMsgConentDto.validate() calls validate() when the type is MINI_PROGRAM.
 */
package com.syrizo.skynet.manager.common.dto.message;

import com.google.common.base.Preconditions;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class MiniProgramMessage {

    /**
     * 请求地址
     */
    private String url;

    /**
     * 小程序标识
     */
    private String nameWithApp;

    /**
     * 小程序卡片的封面
     */
    private String thumbIconUrl;

    /**
     * 卡片标题
     */
    private String title;

    /**
     * 小程序app图标
     */
    private String appIconUrl;

    /**
     * 点击消息跳转的小程序路径链接
     */
    private String pagePath;

    /**
     * 小程序appId
     */
    private String appid;

    /**
     * 小程序名称，用于显示
     */
    private String nickName;

    /**
     * Only url and nameWithApp must be non-blank; the other fields may be null or blank, and the
     * first failed check throws IllegalArgumentException.
     */
    public void validate(){
        Preconditions.checkArgument(StringUtils.isNotBlank(this.url), "小程序URL不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(this.nameWithApp), "小程序nameWithApp不能为空");

    }
}
