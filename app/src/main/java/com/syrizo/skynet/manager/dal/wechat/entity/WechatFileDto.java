/*
 * File details merged into a message document as JSON. fastjson skips key and type on output. Call
 * initFileTypeStr before serializing, or fileTypeStr stays null.
 */
package com.syrizo.skynet.manager.dal.wechat.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

/**
 * 同步到消息文档的文件信息(JSON 部分更新); key 只用于查找消息(imgPath), type 只用于推断文件类型
 */
@Data
public class WechatFileDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 文件key, 即消息的imgPath
     */
    @JSONField(serialize = false)
    private String key;

    private String fileUrl;

    private String fileName;

    /**
     * 消息类型
     */
    @JSONField(serialize = false)
    private Integer type;

    private String videoCover;

    private String requestId;

    /**
     * 文件类型(小写扩展名), 按文件类型查询文件时使用
     */
    private String fileTypeStr;

    /**
     * 由文件名(没有时由文件key)的扩展名得出文件类型
     */
    public void initFileTypeStr() {
        // Falls back to key when fileName is blank: a blank fileName with key img/clip.MP4 gives
        // img/clip.MP4.
        String name = StringUtils.isNotBlank(fileName) ? fileName : key;
        // defaultString turns null into empty, and substringAfterLast gives empty when there is no
        // dot. So clip.MP4 gives MP4, and README gives empty.
        String ext = StringUtils.substringAfterLast(StringUtils.defaultString(name), ".");
        // A blank extension becomes null; any other is lowercased, so MP4 becomes mp4.
        this.fileTypeStr = StringUtils.isBlank(ext) ? null : ext.toLowerCase();
    }
}
