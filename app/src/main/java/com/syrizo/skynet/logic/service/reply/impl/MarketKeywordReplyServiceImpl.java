/*
 * Keeps a marketing plan's keyword auto-replies in two tables: reply rows hold the question and
 * the serialized answer, and word rows hold the keyword and its match type, linked by reply id.
 * query reads a page of reply rows, joins their word rows in one lookup and builds response DTOs.
 * modify checks the whole request, soft-deletes every live keyword reply of the plan and relation
 * type, inserts the new set, then starts a new fission or drainage keyword cache version.
 * deleteAll does only the delete and the version bump, and both writes roll back on any exception.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.logic.service.cache.DrainageKeywordCacheService;
import com.syrizo.skynet.logic.service.cache.FissionKeywordCacheService;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
import com.syrizo.skynet.logic.service.reply.MarketKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.MarketWordReplyDto;
import com.syrizo.skynet.logic.service.reply.dto.req.BatchMarketWordReplyReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.ReplyListReqDto;
import com.syrizo.skynet.logic.service.reply.dto.resp.BatchMarketWordReplyRespDto;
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
 * <p>
 * 营销方案关键词自动回复service实现
 * </p>
 *
 */
@Service
public class MarketKeywordReplyServiceImpl implements MarketKeywordReplyService {

    private static final Logger log = LoggerFactory.getLogger(MarketKeywordReplyServiceImpl.class);

    @Autowired
    private FissionKeywordCacheService fissionKeywordCacheService;
    @Autowired
    private DrainageKeywordCacheService drainageKeywordCacheService;
    @Autowired
    private CommonReplyService commonReplyService;
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;
    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;

    @Override
    public BatchMarketWordReplyRespDto query(ReplyListReqDto params) {
        log.info("Query market keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        BatchMarketWordReplyRespDto respListDto = new BatchMarketWordReplyRespDto();

        LogicAutoReply larCondition = new LogicAutoReply();
        larCondition.setReplyType(params.getReplyType());
        larCondition.setRelationType(params.getRelationType());
        larCondition.setMarketPlanId(params.getMarketPlanId());

        // pageDto may be null, in which case it is passed as is and no count query runs.
        List<LogicAutoReply> replyList = logicAutoReplyMapper.queryList(larCondition, params.getPageDto());
        if(params.getPageDto() != null) {
            PageDto pageDto = params.getPageDto();
            // count covers every matching row, while curPageCount is the size of this page; if 23
            // rows match and this page returned 3, count is 23 and curPageCount 3.
            int count = logicAutoReplyMapper.countList(larCondition);
            pageDto.setCount(count);
            if (CollectionUtils.isEmpty(replyList)) {
                pageDto.setCurPageCount(0);
            } else {
                pageDto.setCurPageCount(replyList.size());
            }
            respListDto.setPageDto(pageDto);
        }

        // An empty page returns an empty list, but the page info set above is kept in the
        // response.
        if(CollectionUtils.isEmpty(replyList)) {
            respListDto.setList(Collections.emptyList());
            return respListDto;
        }
        List<Long> replyIds = replyList.stream().map(LogicAutoReply::getId).collect(Collectors.toList());
        // One query for all reply ids, grouped by reply id, replaces a lookup per reply.
        List<LogicAutoReplyWord> wordList = logicAutoReplyWordMapper.selectByAutoReplyIds(replyIds);
        Map<Long, List<LogicAutoReplyWord>> wordMap = wordList.stream()
            .collect(Collectors.groupingBy(LogicAutoReplyWord::getAutoReplyId));
        List<MarketWordReplyDto> list = Lists.newArrayList();
        List<AutoReplyMessageDto> replyMessageList = Lists.newArrayList();
        for(LogicAutoReply reply: replyList) {
            MarketWordReplyDto respDto = new MarketWordReplyDto();
            List<LogicAutoReplyWord> wordDtoList = wordMap.get(reply.getId());
            // Only the first word row of each reply supplies word and type; batchInsertReply
            // writes exactly one word row per reply.
            respDto.setWord(wordDtoList.get(0).getKeyWord());
            respDto.setType(wordDtoList.get(0).getType());
            respDto.setRequest(reply.getRequest());
            List<AutoReplyMessageDto> replyMessage = replyMessageDtoService.parseAutoReplyMessageDtoList(reply);
            respDto.setReplyMessage(replyMessage);
            list.add(respDto);
            // replyMessageList holds the same message objects that each respDto references, so the
            // single fill call below covers every reply in the response.
            replyMessageList.addAll(replyMessage);
        }
        replyMessageDtoService.fillAutoReplyMessageDtoList(replyMessageList);
        respListDto.setList(list);
        return respListDto;
    }

    /**
     * The order is: check required fields, check every entry and keyword, then delete and insert;
     * a bad entry throws before any row changes.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(BatchMarketWordReplyReqDto params) {
        log.info("Modify market keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());

        // 参数校验
        Preconditions.checkArgument(params.getRelationType() != null, "关联类型不能为空");
        Preconditions.checkArgument(params.getMarketPlanId() != null, "营销方案id不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "操作者id不能为空");
        // A null list is treated as empty, so modify then only clears the plan's keyword replies
        // and bumps the cache version.
        if(params.getList() == null) {
            params.setList(Lists.newArrayList());
        }

        // 关键词规则校验
        List<AutoReplyWordDto> keyWords = Lists.newArrayList();
        params.getList().forEach(e -> {
            Preconditions.checkArgument(StringUtils.isNoneBlank(e.getRequest()), "问题描述不能为空");
            Preconditions.checkArgument(CollectionUtils.isNotEmpty(e.getReplyMessage()), "回复内容不能为空");
            AutoReplyWordDto wordDto = new AutoReplyWordDto(e.getWord(), e.getType());
            keyWords.add(wordDto);
        });
        validate(keyWords);

        // 删除营销方案下已有的关键词回复记录
        batchDeleteReply(params);

        // 新增回复
        batchInsertReply(params);

        // Runs after the delete and insert so the new cache version follows the changed rows.
        newKeywordCacheVersion(params);
    }

    /**
     * Same checks as modify but no list is read; every live keyword reply of the plan and relation
     * type is soft-deleted.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void deleteAll(BatchMarketWordReplyReqDto params) {
        log.info("Modify market keyword reply with params={}, operatorId={}", JacksonUtil.obj2Str(params), params.getOperatorId());
        Preconditions.checkArgument(params.getRelationType() != null, "关联类型不能为空");
        Preconditions.checkArgument(params.getMarketPlanId() != null, "营销方案id不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "操作者id不能为空");
        batchDeleteReply(params);
        newKeywordCacheVersion(params);
    }

    /**
     * Must run after relationType is checked non-null, since intValue would throw on null;
     * relation types other than fission and drainage bump no cache.
     */
    private void newKeywordCacheVersion(BatchMarketWordReplyReqDto params) {
        if(AutoReplyRelationType.FISSION_PLAN.getValue() == (params.getRelationType()).intValue()) {
            fissionKeywordCacheService.newVersion();
        } else if(AutoReplyRelationType.DRAINAGE_PLAN.getValue() == (params.getRelationType()).intValue()) {
            drainageKeywordCacheService.newVersion();
        }
    }

    /**
     * Accurate keywords must be unique within the request by exact string, so two accurate entries
     * of "hi" fail while "hi" and "Hi" pass. Non-accurate keywords are not deduplicated here and
     * are checked by commonReplyService instead. Existing rows are not compared, because modify
     * deletes them before inserting.
     */
    private void validate(List<AutoReplyWordDto> keyWords) {
        Set<String> exists = Sets.newHashSet();
        for(AutoReplyWordDto word: keyWords) {
            Preconditions.checkArgument(word.getType() != null, "关键词匹配类型不能为空");
            Preconditions.checkArgument(StringUtils.isNoneBlank(word.getWord()), "关键词不能为空");
            if(word.getType() == KeywordMatchType.ACCURATE.getValue()) {
                Preconditions.checkArgument(exists.add(word.getWord()), "关键词重复");
            } else {
                commonReplyService.validateFuzzyKeyword(word.getWord());
            }
        }
    }

    /**
     * Selects only live rows of the keyword reply type for this plan and relation type, so other
     * reply types under the same plan are left alone. Reply rows and their word rows are both
     * marked deleted with the operator and time. With no matching rows no update runs and an empty
     * list is returned.
     */
    private List<Long> batchDeleteReply(BatchMarketWordReplyReqDto params) {
        List<Long> replyIds = Lists.newArrayList();
        LogicAutoReply condition = new LogicAutoReply();
        condition.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
        condition.setRelationType(params.getRelationType());
        condition.setMarketPlanId(params.getMarketPlanId());
        condition.setIsDeleted(0);
        List<LogicAutoReply> logicAutoReplyList = logicAutoReplyMapper.select(condition);
        if(CollectionUtils.isNotEmpty(logicAutoReplyList)) {
            replyIds = logicAutoReplyList.stream().map(LogicAutoReply::getId)
                .collect(Collectors.toList());
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(replyIds, params.getOperatorId(), new Date());
            logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(replyIds, params.getOperatorId(), new Date());
        }
        return replyIds;
    }

    /**
     * An empty list returns before any insert, leaving the plan with no keyword replies after the
     * delete.
     */
    private void batchInsertReply(BatchMarketWordReplyReqDto batchReq) {
        if(batchReq.getList().size() == 0) {
            return;
        }
        Long operatorId = batchReq.getOperatorId();
        Long marketPlanId = batchReq.getMarketPlanId();
        Long merchantId = batchReq.getMerchantId();
        Long nodeId = batchReq.getNodeId();

        List<MarketWordReplyDto> replyDtoList = batchReq.getList();
        int replySize = replyDtoList.size();
        List<LogicAutoReply> replyList = Lists.newArrayList();

        // 批量新增回复
        for(MarketWordReplyDto dto: replyDtoList) {
            LogicAutoReply reply = new LogicAutoReply();

            // 回复内容及其摘要
            String message = replyMessageDtoService.toReplyMessageStr(dto.getReplyMessage());
            String digest = SHA1Utils.digest(message);

            reply.setEnabled(1);
            reply.setMessage(message);
            reply.setDigest(digest);
            reply.setRequest(dto.getRequest());
            reply.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
            reply.setRelationType(batchReq.getRelationType());
            reply.setMarketPlanId(marketPlanId);
            reply.setMerchantId(merchantId);
            reply.setNodeId(nodeId);
            reply.setCreateBy(operatorId);
            reply.setUpdateBy(operatorId);
            replyList.add(reply);
        }
        // The loop below reads reply.getId() from these same objects after batchInsert, so the
        // insert must set generated ids on them.
        logicAutoReplyMapper.batchInsert(replyList);

        // 保存关键词记录
        List<LogicAutoReplyWord> wordList = Lists.newArrayList();
        // Pairs replies and request entries by index, which holds because replyList was built in
        // replyDtoList order; entry i's keyword goes to reply i.
        for(int i = 0; i < replySize; i++) {
            LogicAutoReply reply = replyList.get(i);
            MarketWordReplyDto wordDto = replyDtoList.get(i);
            LogicAutoReplyWord word = new LogicAutoReplyWord();
            word.setAutoReplyId(reply.getId());
            word.setKeyWord(wordDto.getWord());
            word.setType(wordDto.getType());
            // Word rows carry empty request, message and digest, because the content lives on the
            // linked reply row.
            word.setRequest("");
            word.setMessage("");
            word.setDigest("");
            word.setMerchantId(merchantId);
            word.setNodeId(nodeId);
            word.setCreateBy(operatorId);
            word.setUpdateBy(operatorId);
            wordList.add(word);
        }
        logicAutoReplyWordMapper.batchInsert(wordList);
    }
}
