/*
 * One message of a delivery script: its position, type code and content, with Lombok accessors.
 */
package com.syrizo.skynet.manager.common.dto.resp;

import java.io.Serializable;

import lombok.Data;

/**
 * 投放话术中的一条消息
 */
@Data
public class CommonMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 顺序 */
    private Integer seq;
    /** 消息类型 1-文本 */
    private Integer type;
    /** 消息内容 */
    private String content;
}
