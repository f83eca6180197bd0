/*
 * Filters for a file search, scoped to a business customer and to the robot accounts the caller
 * may manage. It narrows by extension, sender, receiver, file name and time window, with a PageDto
 * for paging.
 */
package com.syrizo.skynet.manager.dal.wechat.dto;

import com.syrizo.common.sqlbuilder.dto.PageDto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import lombok.Data;

/**
 * 文件查询条件
 */
@Data
public class WechatFileQueryParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long businessCustomerId;

    /**
     * 文件类型(扩展名)
     */
    private List<String> fileTypes;

    private String sender;

    private String receiver;

    /**
     * 可管理的机器人微信ID
     */
    private Set<String> manageWechatIdSet;

    private String fileName;

    private Date startTime;

    private Date endTime;

    private PageDto pageDto;
}
