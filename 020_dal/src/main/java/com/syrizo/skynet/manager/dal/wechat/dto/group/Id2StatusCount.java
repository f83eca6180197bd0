package com.syrizo.skynet.manager.dal.wechat.dto.group;

import java.io.Serializable;

import lombok.Data;

/**
 * 群发任务各发送状态的数量
 */
@Data
public class Id2StatusCount implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 任务ID
     */
    private Long id;

    private int failCount;

    private int finishedCount;

    private int sendingCount;

    private int tobeSendCount;
}
