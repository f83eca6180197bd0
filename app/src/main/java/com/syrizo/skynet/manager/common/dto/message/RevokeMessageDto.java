/*
 * Request to revoke one message, identified by msgSerId and its send time. validate runs the base
 * request checks first, then requires both fields, then rejects the request once two minutes have
 * passed since sendTime.
 */
package com.syrizo.skynet.manager.common.dto.message;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.manager.dal.dto.BaseReqDto;

import java.util.Date;
import java.util.Objects;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;

@Data
public class RevokeMessageDto extends BaseReqDto {

    private String msgSerId;

    /**
     * 消息发送时间
     */
    private Date sendTime;

    public void validate() {
        super.validate();

        // sendTime is checked before the deadline is computed, because DateUtils.addMinutes
        // rejects a null date.
        Preconditions.checkArgument(Objects.nonNull(sendTime), "sendTime not null");
        Preconditions.checkArgument(StringUtils.isNotBlank(msgSerId), "msgSerId not null");
        Date deadline = DateUtils.addMinutes(sendTime, 2);
        String errorInfo = "距离消息发送时间超过了2分钟";
        // The check passes only while the current time is strictly before the deadline; a message
        // sent at 10:00:00 can be revoked up to just before 10:02:00.
        Preconditions.checkArgument(deadline.compareTo(new Date()) > 0, errorInfo);
    }
}
