/*
 * Response view of who operated on a record and when: the user's ID, username and nickname, plus
 * the time of the operation.
 */
package com.syrizo.skynet.logic.service.common.dto.resp;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 操作人
 */
@Data
public class OperatorResp implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 操作人ID
     */
    private Long id;

    /**
     * 用户名
     */
    private String username;

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 操作时间
     */
    private Date operateTime;
}
