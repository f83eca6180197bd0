package com.syrizo.skynet.logic.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * (WechatFile)实体类: 微信消息文件
 */
@Getter
@Setter
@Table(name = "wechat_file")
public class WechatFile {

    /**
     * 主键
     */
    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 文件标识(imgPath或requestId)
     */
    @Column(name = "FILE_KEY")
    private String fileKey;

    /**
     * 文件地址
     */
    @Column(name = "FILE_URL")
    private String fileUrl;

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
