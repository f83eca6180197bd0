package com.syrizo.skynet.manager.dal.wechat.entity;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 群发任务实体类
 */
@Getter
@Setter
@Table(name = "manager_message_group_send_task")
public class ManagerMessageGroupSendTask {

    @Id
    @Column(name = "ID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * 任务状态 {@link com.syrizo.skynet.manager.dal.wechat.enums.TaskStatus}
     */
    @Column(name = "TASK_STATUS")
    private Integer taskStatus;

    /**
     * 发送状态 {@link com.syrizo.skynet.manager.dal.wechat.enums.SendStatus}
     */
    @Column(name = "SEND_STATUS")
    private Integer sendStatus;
}
