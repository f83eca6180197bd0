/*
 * Reads and writes per-account passive add-friend settings. list counts and pages account rows
 * through the account mapper, then decodes each row's JSON extendConfig into two flags, applying
 * defaults when a flag is missing. addOrMod serializes the two flags into a config record of type
 * PASSIVE_ADD_FRIEND_CONF for one wechat id, and delete removes such a record by id. Each public
 * method rejects a null request and calls its validate method before any query.
 */
package com.syrizo.skynet.logic.service.wechat.impl;

import com.google.common.base.Preconditions;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.enums.LogicWechatConfigType;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.dal.wechat.dto.WechatLogicConfigDto;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.wechat.PassiveAddFriendConfService;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendConfig;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendListReqDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendModelDto;
import com.syrizo.skynet.logic.service.wechat.dto.req.PassiveAddFriendWechatConfDto;
import com.syrizo.skynet.logic.service.wechat.dto.resp.PassiveAddFriendListRespDto;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PassiveAddFriendConfServiceImpl implements PassiveAddFriendConfService {

    private static final Logger log = LoggerFactory.getLogger(PassiveAddFriendConfServiceImpl.class);

    @Autowired
    private LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;

    @Autowired
    private WechatAccountMapper wechatAccountMapper;

    @Override
    public PassiveAddFriendListRespDto list(PassiveAddFriendListReqDto passiveAddFriendListReqDto) {
        log
                .info("PassiveAddFriendConfServiceImpl list:{}",
                        passiveAddFriendListReqDto);
        Preconditions.checkNotNull(passiveAddFriendListReqDto, "请求参数为空");
        passiveAddFriendListReqDto.validate();
        PassiveAddFriendListRespDto respDto = new PassiveAddFriendListRespDto();
        // The count uses the same user ids, wechat id and query filter as the page query below, so
        // the total stored in the page object matches the rows being paged.
        int count = wechatAccountMapper.queryCountByUserIdsNameQuery(passiveAddFriendListReqDto.getUserIds(),
                passiveAddFriendListReqDto.getWechatId(), passiveAddFriendListReqDto.getQuery());
        passiveAddFriendListReqDto.getPageDto().setCount(count);
        respDto.setPageDto(passiveAddFriendListReqDto.getPageDto());
        // With no matching rows the page query is skipped, and the response carries only the page
        // object with count 0.
        if (count == 0) {
            return respDto;
        } else {
            // Paging comes from the page object's offset and page size; timeSort is passed only to
            // this query, since ordering does not affect the count.
            List<WechatLogicConfigDto> wechatLogicConfigDtos = wechatAccountMapper.queryListByUserIdsNameQuery(
                    passiveAddFriendListReqDto.getUserIds(), passiveAddFriendListReqDto.getWechatId(),
                    passiveAddFriendListReqDto.getPageDto().getOffset(),
                    passiveAddFriendListReqDto.getPageDto().getPageSize(), passiveAddFriendListReqDto.getTimeSort(),
                    passiveAddFriendListReqDto.getQuery());
            List<PassiveAddFriendWechatConfDto> passiveAddFriendWechatConfDtos = wechatLogicConfigDtos.stream()
                    .map(wechatLogicConfigDto -> {
                        // BeanUtil.convert builds the response item from the row; the flags may
                        // then be overwritten from extendConfig below.
                        PassiveAddFriendWechatConfDto confDto = BeanUtil.convert(wechatLogicConfigDto,
                                PassiveAddFriendWechatConfDto.class);
                        // A blank or null extendConfig leaves the converted flags as they are, and
                        // the defaults below fill any gaps.
                        if (StringUtils.isNotBlank(wechatLogicConfigDto.getExtendConfig())) {
                            try {
                                PassiveAddFriendConfig logicWechatPassiveAddFriendConfig = JacksonUtil
                                        .str2Obj(wechatLogicConfigDto.getExtendConfig(), PassiveAddFriendConfig.class);
                                confDto
                                        .setPassiveAddFriendCheckFlag(logicWechatPassiveAddFriendConfig
                                                .getPassiveAddFriendCheckFlag());
                                confDto.setWeworkAddFriendFlag(logicWechatPassiveAddFriendConfig.getWeworkAddFriendFlag());
                            } catch (IOException e) {
                                // On a JSON parse failure only the check flag is forced to true;
                                // the wework flag then falls to the default false unless the
                                // conversion already set it.
                                confDto.setPassiveAddFriendCheckFlag(true);
                                log.info("序列化出错:{}", e);
                            }
                        }
                        // Missing values default to check enabled and wework adding disabled.
                        // Example: a row with blank extendConfig and no flags set by the
                        // conversion ends with true and false.
                        if (Objects.isNull(confDto.getPassiveAddFriendCheckFlag())) {
                            confDto.setPassiveAddFriendCheckFlag(true);
                        }

                        if (Objects.isNull(confDto.getWeworkAddFriendFlag())) {
                            confDto.setWeworkAddFriendFlag(false);
                        }
                        return confDto;
                    }).collect(Collectors.toList());
            respDto.setRespList(passiveAddFriendWechatConfDtos);
            return respDto;
        }

    }

    /**
     * Rolls back for any Exception, checked ones included, not only runtime exceptions.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addOrMod(PassiveAddFriendModelDto passiveAddFriendModelDto) {
        log
                .info("PassiveAddFriendConfServiceImpl addOrMod, reqDto:{}",
                        passiveAddFriendModelDto);
        Preconditions.checkNotNull(passiveAddFriendModelDto, "参数不能为空");
        passiveAddFriendModelDto.validate();
        // Only these two flags go into extendConfig, so the stored JSON carries exactly what list
        // later reads back.
        PassiveAddFriendConfig config = new PassiveAddFriendConfig();
        config.setPassiveAddFriendCheckFlag(passiveAddFriendModelDto.getPassiveAddFriendCheckFlag());
        if (Objects.isNull(passiveAddFriendModelDto.getWeworkAddFriendFlag())) {
            config.setWeworkAddFriendFlag(passiveAddFriendModelDto.getWeworkAddFriendFlag());
        } else {
            config.setWeworkAddFriendFlag(passiveAddFriendModelDto.getWeworkAddFriendFlag());
        }

        LogicAutoReplyWechat logicAutoReplyWechat = new LogicAutoReplyWechat();
        // The record is keyed by wechat id and this config type, so each account has one passive
        // add-friend entry among its other auto-reply configs.
        logicAutoReplyWechat.setType(LogicWechatConfigType.PASSIVE_ADD_FRIEND_CONF.getValue());
        logicAutoReplyWechat.setWechatId(passiveAddFriendModelDto.getWechatId());
        logicAutoReplyWechat.setExtendConfig(JacksonUtil.obj2Str(config));
        logicAutoReplyWechat.setUpdateBy(passiveAddFriendModelDto.getOperatorId());
        // Both creator and updater are set to the operator, because the same record object serves
        // whether the call adds or modifies.
        logicAutoReplyWechat.setCreateBy(passiveAddFriendModelDto.getOperatorId());
        logicAutoReplyWechatMapper.replaceRecord(logicAutoReplyWechat);

    }

    @Override
    public void delete(ReplyIdReqDto replyIdReqDto) {
        log.info("delete() in PassiveAddFriendConfServiceImpl, reqDto:{}", replyIdReqDto);
        Preconditions.checkNotNull(replyIdReqDto, "replyIdReqDto is  null");
        replyIdReqDto.validate();
        // The config type is passed with the id and operator so the deletion targets passive
        // add-friend entries. Unlike addOrMod, this method is not annotated transactional.
        logicAutoReplyWechatMapper
                .delByReplyId(replyIdReqDto.getId(), replyIdReqDto.getOperatorId(),
                        LogicWechatConfigType.PASSIVE_ADD_FRIEND_CONF.getValue());
    }
}
