/*
 * Row of wechat_file linking a stored file to its message through fileKey and requestId. It also
 * holds where the file and any transcoded copy are, the media type, cover, duration and a
 * soft-delete flag.
 */
package com.syrizo.skynet.manager.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 消息文件实体类
 */
@Getter
@Setter
@Table(name = "wechat_file")
public class WechatFile {

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 文件key(消息的imgPath)
     */
    @Column(name = "FILE_KEY")
    private String fileKey;

    /**
     * Address of the original upload; the converted copy's address is kept apart in
     * transcodeFileUrl.
     */
    @Column(name = "FILE_URL")
    private String fileUrl;

    @Column(name = "FILE_NAME")
    private String fileName;

    /**
     * 消息类型
     */
    @Column(name = "TYPE")
    private Integer type;

    /**
     * 视频封面
     */
    @Column(name = "VIDEO_COVER")
    private String videoCover;

    /**
     * 消息requestId
     */
    @Column(name = "REQUEST_ID")
    private String requestId;

    /**
     * 转码后的地址
     */
    @Column(name = "TRANSCODE_FILE_URL")
    private String transcodeFileUrl;

    /**
     * 时长(秒)
     */
    @Column(name = "DURATION")
    private Integer duration;

    /**
     * 是否删除
     */
    @Column(name = "IS_DELETED")
    private Boolean isDeleted;
}
