/*
 * Holds the fields for creating or changing a risk-control plan, plus the inherited operator data.
 * validate checks them in declaration order and throws IllegalArgumentException at the first
 * failure. Every on/off flag must be 0 or 1 through check01; the harass window and count are
 * required only when checkHarass is 1, while hosts, both keyword lists and waiters must be
 * non-empty whatever the flags say.
 */
package com.syrizo.skynet.logic.service.riskControl.dto.req;

import com.google.common.base.Preconditions;
import com.syrizo.skynet.logic.service.common.dto.Operator;
import com.syrizo.skynet.logic.service.riskControl.dto.resp.RcWordDto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * <p>风控计划实体</p >
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CreateRcPlanReq extends Operator {

    private static final long serialVersionUID = 1L;

    // 风控计划ID
    private Long id;
    // 风控计划名称
    private String name;
    // 限制的号码
    private List<String> hosts;

    // 是否管控消息 ,0 关闭,1 开启
    private Integer checkMsg;
    // 消息关键字
    private List<RcWordDto> msgCheckWords;

    // 是否检查昵称
    private Integer checkNickname;
    // 昵称关键字
    private List<RcWordDto> nickCheckWords;

    // 是否拦截手机号，微信号，座机号，银行卡号
    private Integer checkCard;
    // 是否拦截视频号
    private Integer checkVideo;
    // 是否拦截微信小程序
    private Integer checkMiniProgram;
    // 是否拦截普通链接
    private Integer checkUrl;
    // 是否拦截二维码
    private Integer checkQrCode;
    // 是否开启骚扰限制
    private Integer checkHarass;
    // 骚扰限制时间
    private Integer harassTimeWindow;
    // 时间范围内骚扰次数
    private Integer harassMsgCount;

    // 执行处罚的托管号
    private List<RcWaiterDto> waiters;
    // 踢人通知
    private String kickNotice;
    // 警告通知
    private String warnNotice;

    /**
     * 校验数据
     */
    public void validate() {
        // The name must be non-blank and at most 31 characters long.
        Preconditions.checkArgument(StringUtils.isNotBlank(name) && name.length() < 32,
                "rcName can not be null or empty,and the length must be less then 32");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(hosts),
                "hosts can not be null or empty");
        check01("checkMsg", checkMsg);
        // Message keywords are required even when checkMsg is 0, because this check does not look
        // at the flag; the nickname keywords below work the same way.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(msgCheckWords),
                "msgCheckWords can not be null or empty");
        check01("checkNickname", checkNickname);
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(nickCheckWords),
                "nickCheckWords can not be null or empty");
        check01("checkCard", checkCard);
        check01("checkVideo", checkVideo);
        check01("checkMiniProgram", checkMiniProgram);
        check01("checkUrl", checkUrl);
        check01("checkQrCode", checkQrCode);
        check01("checkHarass", checkHarass);
        // check01 has already proved checkHarass is 0 or 1, so the null test only guards unboxing;
        // with 0, window and count are not examined at all.
        if (checkHarass != null && checkHarass == 1) {
            // For example, a window of 60 with a count of 5 passes, while 0 or null for either
            // fails.
            Preconditions.checkArgument(harassTimeWindow != null &&
                            harassTimeWindow > 0,
                    "harassTimeWindow can not be null,and must greater then 0");
            Preconditions.checkArgument(harassMsgCount != null &&
                            harassMsgCount > 0,
                    "harassMsgCount can not be null,and must greater then 0");
        }
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(waiters),
                "waiters can not be null or empty");
        // Each waiter needs at least one wechat ID; a null waiter element throws
        // NullPointerException rather than IllegalArgumentException.
        waiters.stream().forEach(waiter ->
                Preconditions.checkArgument(CollectionUtils.isNotEmpty(waiter.getWechatIds()),
                        "waiter wechatIds can not be empty"));

        // Both notices must be non-blank and at most 599 characters.
        Preconditions.checkArgument(StringUtils.isNotBlank(kickNotice)
                        && kickNotice.length() < 600,
                "kickNotice can not be null or empty,and the length must be less then 600");

        Preconditions.checkArgument(StringUtils.isNotBlank(warnNotice) && warnNotice.length() < 600,
                "warnNotice can not be null or empty,and the length must be less then 600");

    }

    /**
     * Puts the field name into the failure message, so a bad checkUrl reports "checkUrl can not be
     * null,and must between 0 and 1".
     */
    private void check01(String checkField, Integer checkValue) {
        Preconditions.checkArgument(checkValue != null && checkValue <= 1 && checkValue >= 0,
                String.format("%s can not be null,and must between 0 and 1", checkField));
    }

}
