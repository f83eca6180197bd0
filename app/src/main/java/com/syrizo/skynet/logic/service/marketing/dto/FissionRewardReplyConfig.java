/*
 * Serializable Lombok @Data bean that carries one fission reward's auto-reply setup: the task and
 * account it belongs to, a signal string, and separate lists of reply messages and reward
 * messages.
 */
package com.syrizo.skynet.logic.service.marketing.dto;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 裂变奖励自动回复配置
 */
@Data
public class FissionRewardReplyConfig implements Serializable {
    /**
     * A fixed version id keeps stored instances readable after recompiling; changing it makes
     * earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 1134007950635308990L;

    /** 红包任务id */
    private String batchNum;

    /** 奖励名称 */
    private String rewardName;
    /** 微信id */
    private String wechatId;

    /** 对话信号（多个以逗号分隔，等于号表示完全匹配） */
    private String signal;

    /** 资料包链接 */
    @Deprecated
    private String dataPacketUrl;

    /** 资料包名称 */
    @Deprecated
    private String dataPacketName;

    /** 回复内容 */
    private List<CommonMessage> replyMessages;

    /**
     * 奖励内容
     */
    private List<AutoReplyMessageDto> rewardMessages;
}
