/*
 * Declares the list, create-or-update and delete operations for passive friend-add configuration.
 * Listing takes a filter and page request, and saving takes one model that is either inserted or
 * modified. Deletion is keyed by a reply id request.
 */
package com.syrizo.skynet.logic.service.wechat;

import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendListReqDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendModelDto;
import com.syrizo.skynet.logic.service.wechat.dto.resp.PassiveAddFriendListRespDto;

public interface PassiveAddFriendConfService {

    PassiveAddFriendListRespDto list(PassiveAddFriendListReqDto reqDto);


    /**
     * @Description 增加或修改被动加好友配置
     * @param  modelDto
     */
    void addOrMod(PassiveAddFriendModelDto modelDto);


    void delete(ReplyIdReqDto dto);

}
