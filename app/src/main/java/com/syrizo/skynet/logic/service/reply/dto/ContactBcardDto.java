/*
 * Content of a personal card message sent to a friend, wrapping a list of BcardDto cards.
 */
package com.syrizo.skynet.logic.service.reply.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 好友个人名片消息内容
 */
@Data
public class ContactBcardDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 名片列表
     */
    private List<BcardDto> list;
}
