/*
 * Manages keyword auto-replies tied to WeChat chat rooms: create, batch create, modify, soft
 * delete, duplicate check, detail and list. Each write path validates the request and writes the
 * reply row. It then writes the room links through CommonReplyService and the reply's single
 * keyword row. For exact-match keywords it next removes the same keyword from other replies in
 * those rooms, and last it bumps the group keyword cache version. The reply id travels inside the
 * request object, so add must set it before the keyword and dedupe steps read it. Write methods
 * run in one transaction that rolls back on any exception.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.logic.dal.reply.dto.ExistGroupKeywordDto;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechatRoom;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatRoomMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.service.cache.GroupKeywordCacheService;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
import com.syrizo.skynet.logic.service.reply.GroupKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.req.AutoReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.JoinGroupReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.ReplyListRespDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.RoomToRobotDto;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 群关键词回复服务实现
 *
 */
@Service
public class GroupKeywordReplyServiceImpl implements GroupKeywordReplyService {

    private static final Logger log = LoggerFactory.getLogger(GroupKeywordReplyServiceImpl.class);

    @Autowired
    private GroupKeywordCacheService groupKeywordCacheService;
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;
    @Autowired
    private CommonReplyService commonReplyService;
    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;
    @Autowired
    private LogicAutoReplyWechatRoomMapper logicAutoReplyWechatRoomMapper;

    /**
     * 校验
     *
     * @param params params
     */
    private void validate(AutoReplyReqDto params) {
        // Add and modify both run these checks, and each failed check throws
        // IllegalArgumentException with the given message. Room ids are derived through
        // CommonReplyService, so a non-empty room list that yields no ids is still rejected.
        Preconditions.checkArgument(StringUtils.isNotBlank(params.getRequest()), "问题描述不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getReplyMessage()), "回复内容不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getChatRooms()), "所选群不能为空");

        Set<String> chatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "所选群不能为空");
        // 所选群不可重复
        Preconditions.checkArgument(commonReplyService.validateChatRoomIds(params.getChatRooms()), "所选群不可重复");

        // 关键词校验
        AutoReplyWordDto wordDto = params.getKeyWord();
        Preconditions.checkArgument(wordDto != null, "关键词不能为空");
        Preconditions.checkArgument(wordDto.getType() != null, "关键词匹配类型不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(wordDto.getWord()), "关键词不能为空");
        // Only fuzzy keywords get the extra check from CommonReplyService; exact keywords need
        // only be non-blank.
        if (wordDto.getType() == KeywordMatchType.FUZZY.getValue()) {
            commonReplyService.validateFuzzyKeyword(wordDto.getWord());
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(AutoReplyReqDto params) {
        log.info("Add group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        validate(params);

        // 添加新回复
        LogicAutoReply reply = newLogicAutoReply(params);
        // newLogicAutoReply leaves node, merchant and creator unset, so add fills them here.
        reply.setNodeId(params.getNodeId());
        reply.setMerchantId(params.getBusinessCustomerId());
        reply.setCreateBy(params.getOperatorId());
        // The next line reads the generated id back from reply after this insert.
        logicAutoReplyMapper.insertSelective(reply);
        // Copying the new id into params is required because insertKeyword and clear read the
        // reply id from params; without it the keyword row would get a null autoReplyId.
        params.setId(reply.getId());

        // 修改或添加群
        commonReplyService.addOrModReplyChatRoom(params.getChatRooms(), reply.getId(), params.getOperatorId(), null);

        // 添加关键词
        insertKeyword(params);

        // 清除
        clear(params);
        // 递增缓存版本
        groupKeywordCacheService.newVersion();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addAll(List<AutoReplyReqDto> list) {
        log.info("Add all auto reply list with list={}", list);
        Preconditions.checkArgument(list != null, "list不能为空");
        try {
            // Each request goes through the full add path in turn. A failure in any one is logged
            // and rethrown, and since the whole loop runs inside this method's transaction,
            // requests already added by the loop roll back with it.
            for (AutoReplyReqDto req : list) {
                this.add(req);
            }
        } catch (Exception ex) {
            log.error("add reply list failed.", ex);
            throw ex;
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(AutoReplyReqDto params) {
        log.info("Modify group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        // Unlike add, modify needs the existing reply id up front, and it never writes node,
        // merchant or creator on the reply row.
        Preconditions.checkArgument(params.getId() != null, "请求参数id不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        validate(params);

        // 更新已有回复
        LogicAutoReply reply = newLogicAutoReply(params);
        reply.setId(params.getId());
        // This is a selective update, so fields that newLogicAutoReply leaves null keep their
        // stored values; node, merchant and creator stay as first written.
        logicAutoReplyMapper.updateByPrimaryKeySelective(reply);

        // 修改群
        commonReplyService.addOrModReplyChatRoom(params.getChatRooms(), params.getId(), params.getOperatorId(), null);

        // 添加关键词
        insertKeyword(params);

        // 去重清除
        clear(params);
        // 递增缓存版本
        groupKeywordCacheService.newVersion();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(ReplyIdReqDto params) {
        log.info("Delete group keyword reply with params={}, operatorId={}", params, params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getId() != null, "自动回复id不能为空");

        // All three soft deletes share one id list, operator and timestamp, so the reply, its
        // keywords and its room links are marked deleted together; no row is physically removed.
        List<Long> autoReplyIds = Collections.singletonList(params.getId());
        Long operatorId = params.getOperatorId();
        Date updateTime = new Date();
        logicAutoReplyMapper.logicDeleteByPrimaryKeys(autoReplyIds, operatorId, updateTime);
        logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(autoReplyIds, operatorId, updateTime);
        logicAutoReplyWechatRoomMapper.logicDeleteByAutoReplyIds(autoReplyIds, operatorId, updateTime);
        // 递增缓存版本
        groupKeywordCacheService.newVersion();
    }

    @Override
    public boolean check(AutoReplyReqDto params) {
        log.info("Check group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");

        // Unlike validate, this checks only that the derived room ids are non-empty: duplicates
        // and reply content are not checked.
        Set<String> chatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "所选群不能为空");

        AutoReplyWordDto wordDto = params.getKeyWord();
        Preconditions.checkArgument(wordDto != null, "关键词不能为空");
        Preconditions.checkArgument(wordDto.getType() != null, "关键词匹配类型不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(wordDto.getWord()), "关键词不能为空");

        // Fuzzy keywords are validated but never reported as existing. This branch returns false
        // without querying, so only exact keywords can be flagged as duplicates.
        if (wordDto.getType() == KeywordMatchType.FUZZY.getValue()) {
            // 校验模糊关键词
            commonReplyService.validateFuzzyKeyword(wordDto.getWord());
            return false;
        }

        // Both room-group and single-room relations are searched, so a keyword bound through
        // either kind counts.
        List<Integer> relationTypes = Lists.newArrayList(
                AutoReplyRelationType.CHAT_ROOM_GROUP.getValue(),
                AutoReplyRelationType.CHAT_ROOM.getValue()
        );
        Long replyId = params.getId();
        // The lookup is scoped to keyword replies of this merchant, the given word and the chosen
        // rooms, with the request's reply id passed in as well.
        List<ExistGroupKeywordDto> existKeywords = logicAutoReplyWechatRoomMapper.queryExistGroupKeywords(wordDto.getWord(), chatRoomIds, replyId, AutoReplyType.KEY_WORD_REPLY.getValue(), relationTypes, params.getBusinessCustomerId());
        // 关键词在所选群是否存在
        return CollectionUtils.isNotEmpty(existKeywords);
    }

    @Override
    public ReplyListResp detail(ReplyIdReqDto params) {
        log.info("Query group keyword reply detail with params={}, operatorId={}", params, params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getId() != null, "id不能为空");

        LogicAutoReply existReply = logicAutoReplyMapper.selectByPrimaryKey(params.getId());
        // A missing row fails this precondition, so callers get IllegalArgumentException rather
        // than a response with null fields.
        Preconditions.checkArgument(existReply != null, "自动回复不存在");
        List<LogicAutoReplyWechatRoom> chatRoomList = logicAutoReplyWechatRoomMapper.queryByReplyIds(Collections.singletonList(existReply.getId()));
        // chatRooms
        List<RoomToRobotDto> chatRooms = chatRoomList.stream()
                .map(it -> new RoomToRobotDto(it.getWechatRoomName(), it.getWechatId()))
                .collect(Collectors.toList());
        // replyMessage
        List<AutoReplyMessageDto> messageDtos = replyMessageDtoService.toAutoReplyMessageDtoList(existReply);
        // 关键词
        LogicAutoReplyWord condition = new LogicAutoReplyWord();
        condition.setAutoReplyId(params.getId());
        condition.setIsDeleted(false);
        // Only non-deleted keyword rows are selected. insertKeyword keeps one active row per
        // reply, so the first is taken, and a reply with none yields a null keyWord.
        List<LogicAutoReplyWord> logicAutoReplyWordList = logicAutoReplyWordMapper.select(condition);
        AutoReplyWordDto keyWord = null;
        if (CollectionUtils.isNotEmpty(logicAutoReplyWordList)) {
            LogicAutoReplyWord logicAutoReplyWord = logicAutoReplyWordList.get(0);
            keyWord = new AutoReplyWordDto(logicAutoReplyWord.getKeyWord(), logicAutoReplyWord.getType());
        }

        ReplyListResp resp = BeanUtil.convert(existReply, ReplyListResp.class);
        // enabled is set explicitly after the bean copy so that a null value is reported as 0.
        resp.setEnabled(existReply.getEnabled() == null ? 0 : existReply.getEnabled().intValue());
        resp.setChatRooms(chatRooms);
        resp.setReplyMessage(messageDtos);
        resp.setKeyWord(keyWord);
        return resp;
    }

    @Override
    public ReplyListRespDto list(JoinGroupReplyListReqDto params) {
        // Listing is handed entirely to CommonReplyService.
        return commonReplyService.list(params);
    }

    /**
     * new LogicAutoReply
     *
     * @param params params
     * @return LogicAutoReply
     */
    private LogicAutoReply newLogicAutoReply(AutoReplyReqDto params) {
        LogicAutoReply reply = new LogicAutoReply();
        // Every reply built here is a keyword reply with the single-room relation type, whatever
        // rooms the request holds.
        reply.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        reply.setRelationType(AutoReplyRelationType.CHAT_ROOM.getValue());
        reply.setRequest(params.getRequest());
        String message = replyMessageDtoService.toReplyMessageStr(params.getReplyMessage());
        reply.setMessage(message);
        // The digest is the SHA-1 of the serialized message string, so two replies with identical
        // message content get the same digest.
        String digest = SHA1Utils.digest(message);
        reply.setDigest(digest);
        reply.setUpdateBy(params.getOperatorId());
        // Update fields are set for both add and modify, while create fields are left to the
        // caller.
        reply.setUpdateTime(new Date());
        return reply;
    }

    /**
     * new LogicAutoReplyWord
     *
     * @param replyDto replyDto
     * @return LogicAutoReplyWord
     */
    private LogicAutoReplyWord newLogicAutoReplyWord(AutoReplyReqDto replyDto) {
        LogicAutoReplyWord word = new LogicAutoReplyWord();
        AutoReplyWordDto wordDto = replyDto.getKeyWord();
        word.setType(wordDto.getType());
        word.setKeyWord(wordDto.getWord());
        // The autoReplyId comes from the request, so on add it depends on the id copied back after
        // the reply insert.
        word.setAutoReplyId(replyDto.getId());
        word.setMerchantId(replyDto.getBusinessCustomerId());
        word.setNodeId(replyDto.getNodeId());
        word.setCreateBy(replyDto.getOperatorId());
        word.setUpdateBy(replyDto.getOperatorId());
        return word;
    }

    /**
     * 插入关键词
     *
     * @param params params
     */
    private void insertKeyword(AutoReplyReqDto params) {
        LogicAutoReplyWord word = newLogicAutoReplyWord(params);
        // 关键词只能一个
        logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(Collections.singleton(params.getId()), params.getOperatorId(), new Date());
        logicAutoReplyWordMapper.insertSelective(word);
    }

    /**
     * 清除重复
     * 1、所选群中已存在相同精准关键词的其他回复，删除其群关联
     * 2、如果自动回复上的群全部被删，自动回复将被删除
     */
    private void clear(AutoReplyReqDto req) {
        Set<String> chatroomIds = commonReplyService.getChatRoomIds(req.getChatRooms());
        Long operatorId = req.getOperatorId();
        Long merchantId = req.getBusinessCustomerId();
        Long replyId = req.getId();
        List<Integer> relationTypes = Lists.newArrayList(
                AutoReplyRelationType.CHAT_ROOM_GROUP.getValue(),
                AutoReplyRelationType.CHAT_ROOM.getValue()
        );
        AutoReplyWordDto keyword = req.getKeyWord();
        // 非精准关键词
        if (keyword.getType() != KeywordMatchType.ACCURATE.getValue()) {
            return;
        }
        // Finds room links within this merchant and the chosen rooms whose keyword reply uses the
        // same word, with this reply's id passed along to the lookup.
        List<ExistGroupKeywordDto> existKeywords = logicAutoReplyWechatRoomMapper.queryExistGroupKeywords(keyword.getWord(), chatroomIds, replyId, AutoReplyType.KEY_WORD_REPLY.getValue(), relationTypes, merchantId);
        if (CollectionUtils.isEmpty(existKeywords)) {
            return;
        }
        clear(existKeywords, operatorId);
    }


    /**
     * 清除防重
     */
    private void clear(List<ExistGroupKeywordDto> existKeywords, Long operatorId) {
        // One timestamp is shared by every soft delete in this pass.
        Date now = new Date();
        // 1、群删除
        Set<Long> existRoomIds = existKeywords.stream()
                .map(it -> it.getAutoReplyRoomId())
                .collect(Collectors.toSet());
        // Room links are deleted before the counting below, so the count already excludes them; if
        // the order were reversed, no reply would ever reach zero.
        logicAutoReplyWechatRoomMapper.logicDeleteByPrimaryKeys(existRoomIds, operatorId, now);
        // 2、如果自动回复下的群全部为空，自动回复删除
        Set<Long> existReplyIds = existKeywords.stream()
                .map(it -> it.getAutoReplyId())
                .collect(Collectors.toSet());
        Map<Long, Integer> existRoomCountMap = logicAutoReplyWechatRoomMapper.queryExistChatRoomCount(existReplyIds);
        Set<Long> toDel = Sets.newHashSet();
        for (Long id : existReplyIds) {
            // Replies with no remaining rooms are absent from the map, so getOrDefault treats them
            // as 0. Example: reply 7 loses room B but keeps room A, giving count 1, so it is kept;
            // reply 9 loses its only room C, is not in the map, and is queued for deletion.
            Integer count = existRoomCountMap.getOrDefault(id, 0);
            if (count == 0) {
                toDel.add(id);
            }
        }
        // The room links were already removed in the first step, so only the reply rows and their
        // keywords are soft deleted here.
        if (CollectionUtils.isNotEmpty(toDel)) {
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(toDel, operatorId, now);
            logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(toDel, operatorId, now);
        }
    }


}
