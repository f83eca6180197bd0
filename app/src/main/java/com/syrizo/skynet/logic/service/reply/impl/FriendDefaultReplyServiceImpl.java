/*
 * Stores a default (non-keyword) auto-reply for a set of WeChat accounts and keeps at most one
 * such reply per account and message type. A main LogicAutoReply row holds the serialized message
 * and its SHA-1 digest, and LogicAutoReplyWechat rows link it to each account. add and modify
 * first run validate, then write the main row, then the link rows, and finally call clear on other
 * replies' links for the same accounts. check runs the same conflict query without writing, so a
 * caller can warn before saving.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.enums.LogicWechatConfigType;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.FriendDefaultReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyReq;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FriendDefaultReplyServiceImpl implements FriendDefaultReplyService {

    private static final Logger log = LoggerFactory.getLogger(FriendDefaultReplyServiceImpl.class);

    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;

    @Autowired
    private LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;

    /**
     * The reply's id is only known after insertSelective fills it into the entity and it is copied
     * into params. It must be set before newLogicReplyWechatList runs, because every link row
     * takes its autoReplyId from params.getId().
     */
    @Override
    public Long add(FriendKeywordReplyReq params) {
        log.info("Add friend default reply with params={}", params);
        // 基本参数校验
        validate(params);
        // 插入主表
        LogicAutoReply reply = new LogicAutoReply();
        reply.setRelationType(AutoReplyRelationType.WECHAT.getValue());
        reply.setReplyType(AutoReplyType.DEFAULT_REPLY.getValue());
        // 消息内容
        String message = replyMessageDtoService.toReplyMessageStr(params.getReplyMessage());
        reply.setMessage(message);

        String digest = SHA1Utils.digest(message);
        reply.setDigest(digest);
        // validate has already rejected an unknown or KEYWORD type, so rType is non-null here. Its
        // description is stored in the request column and is the key the conflict query matches
        // on.
        FriendMsgReplyType rType = FriendMsgReplyType.getType(params.getRtype());
        reply.setRequest(rType.getDesc());

        reply.setCreateBy(params.getOperatorId());
        reply.setUpdateBy(params.getOperatorId());
        reply.setNodeId(params.getNodeId());
        reply.setMerchantId(params.getBusinessCustomerId());
        logicAutoReplyMapper.insertSelective(reply);
        params.setId(reply.getId());
        // 插入微信
        List<LogicAutoReplyWechat> wechatList = newLogicReplyWechatList(params);

        // The conflict query runs only after the new links are inserted, and it passes the new
        // reply's id among its filters. Any rows it returns are handed to clear, so the newest
        // save takes over those accounts.
        logicAutoReplyWechatMapper.batchInsert(wechatList);
        // 处理已存在的数据
        List<LogicAutoReplyWechat> existWechatList =
                logicAutoReplyWechatMapper.queryExistFriendDefaultReply(rType.getDesc(), params.getWechatIds(),
                params.getId(), AutoReplyType.DEFAULT_REPLY.getValue(),
                        AutoReplyRelationType.WECHAT.getValue(),
                params.getBusinessCustomerId());
        if (CollectionUtils.isNotEmpty(existWechatList)) {
            // 清除关联
            clear(existWechatList, params.getOperatorId());
        }
        return params.getId();
    }

    @Override
    public void modify(FriendKeywordReplyReq params) {
        log.info("Modify friend default reply with params={}", params);
        // 基本参数校验
        validate(params);
        // Only message, digest and the update audit fields are set on the entity given to the
        // selective update. The reply and relation types set on params are not copied onto it.
        Preconditions.checkArgument(params.getId() != null, "id不可为空");

        // 保存主表
        params.setRelationType(AutoReplyRelationType.WECHAT.getValue());
        params.setReplyType(AutoReplyType.DEFAULT_REPLY.getValue());
        Long updateBy = params.getOperatorId();
        Date updateTime = new Date();
        LogicAutoReply reply = new LogicAutoReply();
        reply.setId(params.getId());
        // 消息内容
        String message = replyMessageDtoService.toReplyMessageStr(params.getReplyMessage());
        reply.setMessage(message);

        String digest = SHA1Utils.digest(message);
        reply.setDigest(digest);

        reply.setUpdateBy(updateBy);
        reply.setUpdateTime(updateTime);
        logicAutoReplyMapper.updateByPrimaryKeySelective(reply);

        // 唯一的，直接删除, 再添加
        // 插入微信
        List<LogicAutoReplyWechat> wechatList = newLogicReplyWechatList(params);

        // 逻辑删除
        List<Long> ids = Collections.singletonList(params.getId());
        logicAutoReplyWechatMapper.logicDeleteByAutoReplyIds(ids, updateBy, updateTime);

        logicAutoReplyWechatMapper.batchInsert(wechatList);
        // 处理已存在的数据
        FriendMsgReplyType rType = FriendMsgReplyType.getType(params.getRtype());
        List<LogicAutoReplyWechat> existWechatList =
                logicAutoReplyWechatMapper.queryExistFriendDefaultReply(rType.getDesc(), params.getWechatIds(),
                        params.getId(), AutoReplyType.DEFAULT_REPLY.getValue(),
                        AutoReplyRelationType.WECHAT.getValue(),
                        params.getBusinessCustomerId());
        // This is the same conflict handling as in add. Links that other default replies hold for
        // the same accounts and type are cleared.
        if (CollectionUtils.isNotEmpty(existWechatList)) {
            // 清除关联
            clear(existWechatList, params.getOperatorId());
        }
    }

    @Override
    public List<String> check(FriendKeywordReplyCheckReq params) {
        log.info("Check friend default reply with params={}", params);
        // Returns null rather than an empty list, both here and when no conflict is found, so
        // callers must null-check the result.
        if (CollectionUtils.isEmpty(params.getWechatIds())) {
            log.info("微信号为空，不需要检测");
            return null;
        }

        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "商户ID为空");
        Preconditions.checkArgument(params.getRtype() != null, "消息类型为空");
        FriendMsgReplyType rType = FriendMsgReplyType.getType(params.getRtype());
        Preconditions.checkArgument(rType != null, "不支持的消息类型");
        // KEYWORD is rejected because only default reply types are handled by this service, which
        // matches validate.
        Preconditions.checkArgument(rType != FriendMsgReplyType.KEYWORD, "不支持的消息类型");

        List<LogicAutoReplyWechat> existWechatIds =
                logicAutoReplyWechatMapper.queryExistFriendDefaultReply(rType.getDesc(), params.getWechatIds(),
                        params.getId(), AutoReplyType.DEFAULT_REPLY.getValue(),
                        AutoReplyRelationType.WECHAT.getValue(),
                        params.getBusinessCustomerId());
        if (CollectionUtils.isEmpty(existWechatIds)) {
            return null;
        }
        // The result holds one entry per conflicting link row. If two links share an account, that
        // account's id appears twice.
        List<String> wechatIds = existWechatIds.stream().map(it -> it.getWechatId()).collect(Collectors.toList());
        return wechatIds;
    }

    @Override
    public void validate(FriendKeywordReplyReq params) {
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getRtype() != null, "消息类型不能为空");
        FriendMsgReplyType rType = FriendMsgReplyType.getType(params.getRtype());
        Preconditions.checkArgument(rType != null, "不支持的消息类型");
        Preconditions.checkArgument(rType != FriendMsgReplyType.KEYWORD, "不支持的消息类型");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getWechatIds()), "wechatIds不能为空");
        for (String wechatId : params.getWechatIds()) {
            // isNoneBlank rejects null, empty and whitespace-only account ids. A list such as
            // ["a", " "] fails on its second entry.
            Preconditions.checkArgument(StringUtils.isNoneBlank(wechatId), "wechatId不能为空");
        }
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getReplyMessage()), "回复内容不能为空");
    }

    private List<LogicAutoReplyWechat> newLogicReplyWechatList(@NonNull FriendKeywordReplyReq params) {
        // One link row is built per input id, in list order, with no de-duplication. Every row is
        // tagged with the KEYWORD_REPLY config type value and with the operator as both creator
        // and updater.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getWechatIds()), "微信必须配置");
        Long autoReplyId = params.getId();
        List<String> wechatIds = params.getWechatIds();
        Long operatorId = params.getOperatorId();

        List<LogicAutoReplyWechat> list = new ArrayList<>(wechatIds.size());
        for (String wechatId : wechatIds){
            LogicAutoReplyWechat replyWechat = new LogicAutoReplyWechat();
            replyWechat.setAutoReplyId(autoReplyId);
            replyWechat.setWechatId(wechatId);
            replyWechat.setCreateBy(operatorId);
            replyWechat.setUpdateBy(operatorId);
            replyWechat.setType(LogicWechatConfigType.KEYWORD_REPLY.getValue());
            list.add(replyWechat);
        }
        return list;
    }


    /**
     * 清除关联
     */
    private void clear(List<LogicAutoReplyWechat> existWechatList, Long updateBy) {
        // A single timestamp is shared by the link delete and the parent delete, so both carry the
        // same update time.
        Date updateTime = new Date();
        // 先逻辑删除关联
        Set<Long> existWechatIds = existWechatList.stream().map(it -> it.getId()).collect(Collectors.toSet());
        logicAutoReplyWechatMapper.logicDeleteByPrimaryKeys(existWechatIds, updateBy, updateTime);

        // 检测是否有主表数据删除
        Set<Long> existReplyIds = existWechatList.stream().map(it -> it.getAutoReplyId()).collect(Collectors.toSet());
        Map<Long, Integer> existWechatCountMap = logicAutoReplyWechatMapper.queryExistWechatCount(existReplyIds);
        // 需要删除的回复内容
        Set<Long> toDel = Sets.newHashSet();
        for (Long replyId : existReplyIds) {
            // A reply id missing from the count map is treated as 0 and deleted, the same as an
            // explicit zero.
            Integer count = existWechatCountMap.getOrDefault(replyId, 0);
            if (count == 0) {
                toDel.add(replyId);
            }
        }
        // The delete call is skipped when every affected reply still has links, so the mapper is
        // never called with an empty id set.
        if (CollectionUtils.isNotEmpty(toDel)) {
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(toDel, updateBy, updateTime);
        }
    }
}
