/*
 * Holds the filters, paging and extra values of a request to list the WeChat contacts of a robot
 * account. Its to() method copies the filter fields and the paging into a ContactListQueryParams
 * for the data-access layer. chatRoomNickName, isAllSelected, wechatLabelIdQueryName,
 * groupIdSetInfo, totalCount and leastInfoFlag are not copied by to(). validateIsZombieFans is a
 * separate check that callers run on their own.
 */
package com.syrizo.skynet.manager.common.dto.wechat;

import com.google.common.base.Preconditions;
import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.common.enums.IsZombieFans;
import com.syrizo.skynet.manager.dal.wechat.dto.ContactListQueryParams;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

@Data
public class WechatContactListReqDto implements Serializable{
    private static final long serialVersionUID = -5024243672451658555L;
    private String robotWechatId;

    private String wechatQuery;

    private String chatRoomId;

    private String chatRoomNickName;
    /**
     * 微信好友标签id
     * */
    private Long wechatLabelIdQuery;
    /**
     * 微信好友标签ids
     * */
    private List<Long> wechatLabelIdQuerys;

    private String mobile;

    private Long groupId;

    private Set<Long> groupIdSet;

    /**
     * Checked by validateIsZombieFans against the friend status of IsZombieFans.zombieFans.
     */
    private Integer isZombieFans;

    private Set<String> contactIds;

    private Boolean isRobotContact;

    private PageDto pageDto;

    private Boolean isAllSelected;

    private Long wechatLabelIdQueryName;

    private Set<IdAndNameDto> groupIdSetInfo;

    private Integer totalCount;

    private List<String> friendWechatIds;

    private Date becomeFriendStartTime;

    private Date becomeFriendEndTime;

    private Date becomeZombieFansStartTime;

    private Date becomeZombieFansEndTime;

    private Set<Long> wechatTagIds;

    private Date lastChatStartTime;

    private Date lastChatEndTime;

    private Integer leastInfoFlag;

    private Integer notInSameChatRoom;

    private Integer isInChatRoom;


    /**
     * Each field is passed straight to its setter, so null filters stay null in the result.
     * groupId goes to setQueryGroupId, not a setter of the same name.
     */
    public ContactListQueryParams to() {
        ContactListQueryParams queryParams = new ContactListQueryParams();
        queryParams.setRobotWechatId(robotWechatId);
        queryParams.setWechatQuery(wechatQuery);
        queryParams.setMobile(mobile);
        queryParams.setGroupIdSet(groupIdSet);
        queryParams.setQueryGroupId(groupId);
        queryParams.setPageDto(pageDto);
        queryParams.setIsZombieFans(isZombieFans);
        queryParams.setWechatLabelIdQuery(wechatLabelIdQuery);
        queryParams.setContactIds(contactIds);
        queryParams.setIsRobotContact(isRobotContact);
        queryParams.setChatRoomId(chatRoomId);
        queryParams.setFriendWechatIds(friendWechatIds);
        queryParams.setBecomeFriendStartTime(becomeFriendStartTime);
        queryParams.setBecomeFriendEndTime(becomeFriendEndTime);
        queryParams.setBecomeZombieFansStartTime(becomeZombieFansStartTime);
        queryParams.setBecomeZombieFansEndTime(becomeZombieFansEndTime);
        queryParams.setWechatTagIds(wechatTagIds);
        queryParams.setLastChatStartTime(lastChatStartTime);
        queryParams.setLastChatEndTime(lastChatEndTime);
        queryParams.setNotInSameChatRoom(notInSameChatRoom);
        queryParams.setWechatLabelIdQuerys(wechatLabelIdQuerys);
        queryParams.setIsInChatRoom(isInChatRoom);
        return queryParams;
    }

    /**
     * Throws IllegalArgumentException with the message below when isZombieFans is not the
     * zombieFans friend status, and returns normally otherwise. For example, it passes only when
     * the request was built with the zombie-fans flag.
     */
    public void validateIsZombieFans() {
        Preconditions.checkArgument(IsZombieFans.zombieFans.getFriendStatus() == this.isZombieFans,
                "是否为僵尸粉的参数值不正确");
    }

}
