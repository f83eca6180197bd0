/*
 * Returns one page of passive friend-add settings, each holding display fields alongside the base
 * setting, together with the paging data in pageDto.
 */
package com.syrizo.skynet.logic.service.wechat.dto.resp;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendWechatConfDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 被动加好友列表返回对象
 */
@Data
public class PassiveAddFriendListRespDto implements Serializable {
    private static final long serialVersionUID = -1336820935911969308L;
    private List<PassiveAddFriendWechatConfDto> respList;

    private PageDto pageDto;
}
