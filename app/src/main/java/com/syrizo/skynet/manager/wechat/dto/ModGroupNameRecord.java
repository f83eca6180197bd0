/*
 * Records a group name change with its time, updater, optional request id and nickname; isValidate
 * screens records before use.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;
import java.util.Objects;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * callSuper = false means equals and hashCode skip the inherited chat room id.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ModGroupNameRecord extends GroupEventRecord  {
    private String chatRoomName;
    private String updateBy;
    private Date modTime;
    private String requestId;//修改群聊名称和群公告 输入命令时的requestId
    private String updateByWechatNickName;


    /// requestId 不参与校验，只要群聊id、修改时间、修改人和群聊名称都不为空即可
    public static boolean isValidate(ModGroupNameRecord modGroupNameRecord){
        if(Objects.isNull(modGroupNameRecord)){
            return false;
        }
        // updateByWechatNickName is not checked either, and empty strings pass because only null
        // is tested.
        if(Objects.isNull(modGroupNameRecord.getChatRoomId())||Objects.isNull(modGroupNameRecord.getModTime())||Objects.isNull(modGroupNameRecord.getUpdateBy())||Objects.isNull(modGroupNameRecord.getChatRoomName()))
        {
            return false;
        }
        return true;
    }
}
