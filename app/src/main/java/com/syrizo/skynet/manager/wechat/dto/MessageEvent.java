/*
 * A single import flag; as a Boolean wrapper it can also be null.
 */
package com.syrizo.skynet.manager.wechat.dto;

import lombok.Data;

/**
 * 导入消息事件
 */
@Data
public class MessageEvent {
    private Boolean isImport;
}
