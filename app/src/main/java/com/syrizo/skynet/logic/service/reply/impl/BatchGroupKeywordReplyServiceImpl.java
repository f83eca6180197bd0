/*
 * Creates, edits, deletes and reads keyword auto-replies that apply to a chosen set of group
 * chats, and checks keywords against other replies before saving. Add and modify follow the same
 * path: validate the request, write the main reply row, link the chat rooms, replace the keyword
 * rows, take the same exact keywords away from other replies in those rooms, then bump the cache
 * version. The request's id ties these steps together; add copies the generated id back into it so
 * later steps can read it. Delete soft-deletes the main row, its keywords and its room links
 * together, and detail rebuilds the saved reply with its rooms and parsed messages.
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
import com.syrizo.skynet.logic.service.reply.BatchGroupKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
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
 * 批量群关键字回复service
 */
@Service
public class BatchGroupKeywordReplyServiceImpl implements BatchGroupKeywordReplyService {

    private static final Logger log = LoggerFactory.getLogger(BatchGroupKeywordReplyServiceImpl.class);

    /**
     * newVersion on this service is the last step of add, modify and delete, after every table
     * write for the call.
     */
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
     * Shared by add and modify; check repeats only the keyword part. Any failed check throws
     * IllegalArgumentException with the given message, and inside the transactional callers that
     * rolls everything back.
     */
    private void validate(AutoReplyReqDto params){
        Preconditions.checkArgument(StringUtils.isNotBlank(params.getTitle()), "标题不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getChatRooms()), "所选群不能为空");
        Set<String> chatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
        // The derived id set is checked as well as the raw list, because later queries in clear
        // use the set.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "所选群不能为空");
        Preconditions.checkArgument(commonReplyService.validateChatRoomIds(params.getChatRooms()), "所选群不可重复");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getKeyWordList()), "关键词不能为空");
        //精准关键词校验
        Set<String> keyWordSet = Sets.newHashSet();

        // Only exact-match words must be unique within one request; fuzzy words are not
        // deduplicated here and go to the shared fuzzy-word check instead.
        params.getKeyWordList().forEach(keyWord -> {
            Preconditions.checkArgument(StringUtils.isNotBlank(keyWord.getRequest()), "问题描述不能为空");
            Preconditions.checkArgument(CollectionUtils.isNotEmpty(keyWord.getReplyMessage()), "回复内容不能为空");
            Preconditions.checkArgument(StringUtils.isNotBlank(keyWord.getWord()), "关键词不能为空");
            Preconditions.checkArgument(keyWord.getType() != null, "关键词匹配类型不能为空");
            if (keyWord.getType() == KeywordMatchType.ACCURATE.getValue()) {
                // Set.add returns false for a repeat, so two exact entries "price" fail on the
                // second one. Matching uses String.equals, so "Price" and "price" both pass.
                Preconditions.checkArgument(keyWordSet.add(keyWord.getWord()), "关键词不能重复");
            } else {
                commonReplyService.validateFuzzyKeyword(keyWord.getWord());
            }
        });
    }

    /**
     * 添加
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(AutoReplyReqDto params) {
        log.info("Add batch group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        validate(params);
        //主表
        LogicAutoReply reply = newLogicAutoReply(params);
        reply.setNodeId(params.getNodeId());
        reply.setMerchantId(params.getBusinessCustomerId());
        reply.setCreateBy(params.getOperatorId());
        // The next lines read reply.getId(), so this insert must fill in the generated key.
        logicAutoReplyMapper.insertSelective(reply);
        //群
        params.setId(reply.getId());
        commonReplyService.addOrModReplyChatRoom(params.getChatRooms(), reply.getId(), params.getOperatorId(), null);
        //关键词
        insertKeyWords(params);
        //清除已加群
        clear(params);
        //更新版本号
        groupKeywordCacheService.newVersion();
    }

    /**
     *  编辑
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(AutoReplyReqDto params) {
        log.info("Modify batch group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getId() != null, "请求参数id不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        validate(params);
        //主表
        LogicAutoReply reply = newLogicAutoReply(params);
        // Only the id is added to the builder's fields, so node, merchant and creator from the
        // original insert are not part of this row object.
        reply.setId(params.getId());
        logicAutoReplyMapper.updateByPrimaryKeySelective(reply);
        //群
        commonReplyService.addOrModReplyChatRoom(params.getChatRooms(), params.getId(), params.getOperatorId(), null);
        //关键词
        insertKeyWords(params);
        //清除已加群
        clear(params);
        //更新版本号
        groupKeywordCacheService.newVersion();
    }

    /**
     * 删除
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(ReplyIdReqDto params) {
        log.info("Delete batch group keyword reply with params={}, operatorId={}", params, params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getId() != null, "自动回复id不能为空");
        // The mappers take collections, so the single id is wrapped; all three soft-deletes share
        // one operator and one timestamp.
        List<Long> autoReplyIds = Collections.singletonList(params.getId());
        Long operatorId = params.getOperatorId();
        Date updateTime = new Date();
        logicAutoReplyMapper.logicDeleteByPrimaryKeys(autoReplyIds, operatorId, updateTime);
        logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(autoReplyIds, operatorId, updateTime);
        logicAutoReplyWechatRoomMapper.logicDeleteByAutoReplyIds(autoReplyIds, operatorId, updateTime);
        //更新版本号
        groupKeywordCacheService.newVersion();
    }

    /**
     * 详情
     */
    @Override
    public ReplyListResp detail(ReplyIdReqDto params) {
        log.info("Query batch group keyword reply detail with params={}, operatorId={}", params, params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getId() != null, "id不能为空");
        //主表
        LogicAutoReply existReply = logicAutoReplyMapper.selectByPrimaryKey(params.getId());
        Preconditions.checkArgument(existReply != null, "自动回复不存在");
        //微信群
        List<LogicAutoReplyWechatRoom> chatRoomList = logicAutoReplyWechatRoomMapper.queryByReplyIds(Collections.singletonList(existReply.getId()));
        List<RoomToRobotDto> chatRooms = chatRoomList.stream().map(it -> new RoomToRobotDto(it.getWechatRoomName(), it.getWechatId())).collect(Collectors.toList());
        //关键词
        List<LogicAutoReplyWord> wordList = logicAutoReplyWordMapper.selectByAutoReplyIds(Collections.singletonList(params.getId()));
        List<AutoReplyMessageDto> messageDtoList = Lists.newArrayList();
        // Stays null when the reply has no keyword rows, so the response then carries a null
        // keyword list rather than an empty one.
        List<AutoReplyWordDto> autoReplyWordDtoList = null;
        if(CollectionUtils.isNotEmpty(wordList)){
            autoReplyWordDtoList = Lists.newArrayList();
            for (LogicAutoReplyWord word : wordList) {
                AutoReplyWordDto wordDto = new AutoReplyWordDto();
                wordDto.setWord(word.getKeyWord());
                wordDto.setRequest(word.getRequest());
                wordDto.setType(word.getType());
                //解析回复内容
                List<AutoReplyMessageDto> replyMessage = replyMessageDtoService.parseAutoReplyMessageDtoList(word.getMessage());
                wordDto.setReplyMessage(replyMessage);
                // Messages from every keyword are gathered so media details can be filled in one
                // call below.
                messageDtoList.addAll(replyMessage);
                autoReplyWordDtoList.add(wordDto);
            }
        }
        //填充媒体信息
        replyMessageDtoService.fillAutoReplyMessageDtoList(messageDtoList);
        //结果返回
        ReplyListResp resp = BeanUtil.convert(existReply, ReplyListResp.class);
        // A null enabled flag is reported as 0.
        resp.setEnabled(existReply.getEnabled() == null ? 0 : existReply.getEnabled());
        resp.setChatRooms(chatRooms);
        resp.setKeyWordList(autoReplyWordDtoList);
        return resp;
    }

    /**
     * 列表
     */
    @Override
    public ReplyListRespDto list(JoinGroupReplyListReqDto params) {
        return commonReplyService.list(params);
    }

    /**
     * 编辑前检查
     */
    @Override
    public boolean check(AutoReplyReqDto params){
        // Runs the keyword checks without title, request, reply or duplicate-room checks. It
        // returns true when any exact keyword is already answered in a selected room by a keyword
        // reply of the same merchant, which is what add or modify would then remove.
        log.info("Check batch group keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        Set<String> chatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(chatRoomIds), "所选群不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getKeyWordList()), "关键词不能为空");
        Set<String> keyWordSet = Sets.newHashSet();
        //先校验关键词
        params.getKeyWordList().forEach(keyWord -> {
            Preconditions.checkArgument(StringUtils.isNotBlank(keyWord.getWord()), "关键词不能为空");
            Preconditions.checkArgument(keyWord.getType() != null, "关键词匹配类型不能为空");

            if (keyWord.getType() == KeywordMatchType.ACCURATE.getValue()) {
                Preconditions.checkArgument(keyWordSet.add(keyWord.getWord()), "关键词不能重复");
            } else {
                commonReplyService.validateFuzzyKeyword(keyWord.getWord());
            }
        });
        boolean flag = false;
        // Both relation types are searched, so conflicts come from batch replies and from
        // single-room replies alike.
        List<Integer> relationTypes = Lists.newArrayList(AutoReplyRelationType.CHAT_ROOM_GROUP.getValue(), AutoReplyRelationType.CHAT_ROOM.getValue());
        List<AutoReplyWordDto> keyWordDtoList = params.getKeyWordList();
        Long replyId = params.getId();
        for (AutoReplyWordDto keyword : keyWordDtoList) {
            // Fuzzy keywords never count as conflicts.
            if (keyword.getType() != KeywordMatchType.ACCURATE.getValue()) {
                continue;
            }
            List<ExistGroupKeywordDto> existKeywords = logicAutoReplyWechatRoomMapper.queryExistGroupKeywords(keyword.getWord(), chatRoomIds, replyId, AutoReplyType.KEY_WORD_REPLY.getValue(), relationTypes, params.getBusinessCustomerId());
            if (CollectionUtils.isNotEmpty(existKeywords)) {
                flag = true;
                // One query per exact keyword, stopping at the first hit; e.g. words "a" (exact),
                // "b" (fuzzy), "c" (exact) with a hit on "a" run a single query.
                break;
            }
        }
        return flag;
    }

    /**
     * 创建logic_auto_reply
     */
    private LogicAutoReply newLogicAutoReply(AutoReplyReqDto replyDto) {
        LogicAutoReply reply = new LogicAutoReply();
        // Every row built here is marked as a keyword reply tied to a room group, the relation
        // type that check and clear search for.
        reply.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        reply.setRelationType(AutoReplyRelationType.CHAT_ROOM_GROUP.getValue());
        reply.setTitle(replyDto.getTitle());
        // The main row stores empty request, message and digest; the real content lives in one
        // keyword row per word.
        reply.setRequest("");
        reply.setMessage("");
        reply.setDigest("");
        reply.setUpdateBy(replyDto.getOperatorId());
        reply.setUpdateTime(new Date());
        return reply;
    }

    /**
     * 创建logic_auto_reply_word
     */
    private LogicAutoReplyWord newLogicAutoReplyWord(AutoReplyReqDto replyDto, AutoReplyWordDto wordDto) {
        LogicAutoReplyWord word = new LogicAutoReplyWord();
        word.setAutoReplyId(replyDto.getId());
        word.setMerchantId(replyDto.getBusinessCustomerId());//商家id
        word.setNodeId(replyDto.getNodeId());//运营端id
        word.setCreateBy(replyDto.getOperatorId());
        word.setUpdateBy(replyDto.getOperatorId());
        word.setType(wordDto.getType());
        word.setKeyWord(wordDto.getWord());
        word.setRequest(wordDto.getRequest());
        // The digest is the SHA-1 of the serialized message string, so identical reply content
        // gives identical digests.
        String message = replyMessageDtoService.toReplyMessageStr(wordDto.getReplyMessage());
        word.setMessage(message);
        String digest = SHA1Utils.digest(message);
        word.setDigest(digest);
        return word;
    }

    /**
     * 关键词入库
     */
    private List<LogicAutoReplyWord> insertKeyWords(AutoReplyReqDto params) {
        // Replace semantics: every keyword row is built first, then all earlier rows of this reply
        // are soft-deleted and the new set inserted. On add there are no earlier rows.
        List<LogicAutoReplyWord> list = Lists.newArrayList();
        List<AutoReplyWordDto> dtoList = params.getKeyWordList();
        for (AutoReplyWordDto wordDto : dtoList) {
            LogicAutoReplyWord word = newLogicAutoReplyWord(params, wordDto);
            list.add(word);
        }
        //删除旧的关键字
        logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(Collections.singleton(params.getId()), params.getOperatorId(), new Date());
        //新增
        logicAutoReplyWordMapper.batchInsert(list);
        return list;
    }

    /**
     * 清除已在群中的自动回复
     */
    private void clear(AutoReplyReqDto params) {
        // For each exact keyword, room links of other keyword replies in the selected rooms that
        // answer the same word are found and removed, so a room ends up answering that word from
        // this reply. Example: reply A answers "price" in rooms r1 and r2; saving B with "price"
        // for r1 removes A's r1 link, and A keeps r2.
        Set<String> selectedChatRoomIds = commonReplyService.getChatRoomIds(params.getChatRooms());
        Long operatorId = params.getOperatorId();
        Long merchantId = params.getBusinessCustomerId();
        Long replyId = params.getId();
        List<Integer> relationTypes = Lists.newArrayList(AutoReplyRelationType.CHAT_ROOM_GROUP.getValue(), AutoReplyRelationType.CHAT_ROOM.getValue());
        List<AutoReplyWordDto> keyWordDtoList = params.getKeyWordList();
        for (AutoReplyWordDto keyword : keyWordDtoList) {
            if (keyword.getType() != KeywordMatchType.ACCURATE.getValue()) {
                continue;
            }
            // This reply's id and merchant are passed with the word, rooms and both relation
            // types, the same arguments check uses.
            List<ExistGroupKeywordDto> existKeywords = logicAutoReplyWechatRoomMapper.queryExistGroupKeywords(keyword.getWord(), selectedChatRoomIds, replyId, AutoReplyType.KEY_WORD_REPLY.getValue(), relationTypes, merchantId);
            if (CollectionUtils.isEmpty(existKeywords)) {
                continue;
            }
            clear(existKeywords, operatorId);
        }
    }

    /**
     * 清除
     */
    private void clear(List<ExistGroupKeywordDto> existKeywords, Long operatorId) {
        // One timestamp is shared by every soft-delete in this pass.
        Date now = new Date();
        //删除群关联
        Set<Long> existRoomIds = existKeywords.stream().map(it -> it.getAutoReplyRoomId()).collect(Collectors.toSet());
        logicAutoReplyWechatRoomMapper.logicDeleteByPrimaryKeys(existRoomIds, operatorId, now);
        //查询自动回复剩余群的数量是否为0
        Set<Long> existReplyIds = existKeywords.stream().map(it -> it.getAutoReplyId()).collect(Collectors.toSet());
        // Counted after the links are deleted above, so the counts reflect the reduced room sets;
        // swapping these steps would miss replies that just lost their last room.
        Map<Long, Integer> existRoomCountMap = logicAutoReplyWechatRoomMapper.queryExistChatRoomCount(existReplyIds);
        Set<Long> toDel = Sets.newHashSet();
        for (Long id : existReplyIds) {
            // A reply with no remaining rooms may be absent from the map, so a missing entry is
            // read as 0.
            Integer count = existRoomCountMap.getOrDefault(id, 0);
            if (count != 0) {
                continue;
            }
            // e.g. if reply A above had only room r1, its count is now 0 and A is queued for
            // deletion.
            toDel.add(id);
        }
        if (CollectionUtils.isNotEmpty(toDel)) {
            //删除自动回复及其关键词
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(toDel, operatorId, now);
            logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(toDel, operatorId, now);
        }
    }
}
