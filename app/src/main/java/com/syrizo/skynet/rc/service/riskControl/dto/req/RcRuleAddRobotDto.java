/*
 * Adds a robot-pulling switch to the base rule settings, along with the chosen robots' wechat ids
 * and their display entries. toString and equality also cover the inherited dealType and
 * enableBlacklist.
 */
package com.syrizo.skynet.rc.service.riskControl.dto.req;

import com.syrizo.skynet.rc.service.riskControl.dto.resp.RcWechatDto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class RcRuleAddRobotDto extends RcRuleDto {
    private static final long serialVersionUID = 1L;
    /**
     * 拉人开关状态
     */
    private Boolean enabled;

    /**
     * 拉人机器人id
     */
    private List<String> wechatIds;

    /**
     * 拉人机器人列表
     */
    private List<RcWechatDto> wechatList;
}
