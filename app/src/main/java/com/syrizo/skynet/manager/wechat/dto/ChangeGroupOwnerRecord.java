/*
 * Group event record for a change of group owner, with a static check that the fields needed to
 * apply it are present.
 */
package com.syrizo.skynet.manager.wechat.dto;

import java.util.Date;
import java.util.Objects;

import lombok.Data;

@Data
public class ChangeGroupOwnerRecord extends GroupEventRecord {

    /**
     * 新群主
     */
    private String newOwner;

    /**
     * 修改群主时间
     */
    private Date modTime;

    private String requestId;

    /**
     * Returns false for a null record or a null chat room id, change time or new owner. An empty
     * owner string still passes, and wechatId and requestId are not checked.
     */
    public static boolean isValidate(ChangeGroupOwnerRecord changeGroupOwnerRecord) {

        if (Objects.isNull(changeGroupOwnerRecord)) {
            return false;
        }

        if (Objects.isNull(changeGroupOwnerRecord.getChatRoomId())
                || Objects.isNull(changeGroupOwnerRecord.getModTime())
                || Objects.isNull(changeGroupOwnerRecord.getNewOwner())) {
            return false;
        }

        return true;
    }
}
