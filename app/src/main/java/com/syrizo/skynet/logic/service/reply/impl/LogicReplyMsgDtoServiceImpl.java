/*
 * Converts chat messages into auto-reply message DTOs and completes existing ones, handing both
 * parsing and filling to ReplyMessageDtoService. Null or empty input returns an empty immutable
 * list without calling the delegate.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.syrizo.skynet.logic.service.common.dto.CommonMessage;
import com.syrizo.skynet.logic.service.common.dto.ReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.LogicReplyMsgDtoService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;

import java.util.Collections;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 服务实现
 */
@Service
public class LogicReplyMsgDtoServiceImpl implements LogicReplyMsgDtoService {

    private static final Logger log = LoggerFactory.getLogger(LogicReplyMsgDtoServiceImpl.class);

    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    @Override
    public List<AutoReplyMessageDto> fromCommonMessage(List<CommonMessage> list) {
        log.info("parse from common message list={}", list);
        // Collections.emptyList is immutable, so callers must not add to the list returned from
        // this branch.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // The raw list is wrapped in ReplyMessageDto for parsing, and the parsed items are then
        // passed to the fill step before being returned.
        List<AutoReplyMessageDto> result = replyMessageDtoService.parseAutoReplyMessageDtoList(new ReplyMessageDto(list));
        // 补充完整
        replyMessageDtoService.fillAutoReplyMessageDtoList(result);
        return result;
    }

    @Override
    public List<AutoReplyMessageDto> fillAutoReplyMessageDto(List<AutoReplyMessageDto> list) {
        log.info("fill auto reply message list={}", list);
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // The delegate's return value is not used: the same list instance passed in is returned,
        // carrying whatever the fill changed in it.
        replyMessageDtoService.fillAutoReplyMessageDtoList(list);
        return list;
    }


}
