/*
 * Group event record for members leaving a chat room, including the member id list and an MD5 of
 * the list before the exit.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;
import java.util.List;

import lombok.Data;

import org.springframework.util.CollectionUtils;

@Data
public class ExitGroupRecord extends GroupEventRecord {

    /**
     * 退群人
     */
    private String exitBy;

    /**
     * 群成员Id列表
     */
    private List<String> memberIds;

    /**
     * 退群类型
     */
    private Integer type;

    /**
     * 退群时间
     */
    private Date exitGroupTime;

    /**
     * 退群前群成员列表MD5
     */
    private String exitBeforeMembersMd5;

    /**
     * Needs wechatId and chatRoomId to be non-null and memberIds to be non-empty, since
     * CollectionUtils.isEmpty treats null as empty. exitBy, type and time are not checked.
     */
    public static boolean isValidate(ExitGroupRecord exitGroupRecord) {
        return exitGroupRecord != null
                && exitGroupRecord.getWechatId() != null
                && exitGroupRecord.getChatRoomId() != null
                && !CollectionUtils.isEmpty(exitGroupRecord.getMemberIds());
    }
}
