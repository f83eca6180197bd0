/*
 * Stores and serves keyword-tagging configurations per WeChat account. Each account gets a label
 * row holding a JSON array of label items and an rtypes string, plus up to two keyword rows in a
 * separate word table, keyed by wechat id and typed 1 (accurate) or 2 (fuzzy). The add, modify and
 * delete methods each run in one transaction: they write the label row, soft-remove the account's
 * live keyword rows, insert the new keyword rows, and finally call the cache service's newVersion.
 * list and detail read label rows and pass them to toRespList, which enriches them through batched
 * lookups. check reports which of the given accounts already have a live configuration.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.google.common.base.Preconditions;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.logic.dal.label.dto.WechatLabelListReqDto;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabel;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelCriteria;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelWord;
import com.syrizo.skynet.logic.dal.label.entity.LogicAutoWechatLabelWordCriteria;
import com.syrizo.skynet.logic.dal.label.mapper.LogicAutoWechatLabelMapper;
import com.syrizo.skynet.logic.dal.label.mapper.LogicAutoWechatLabelWordMapper;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.logic.dal.user.mapper.UserMapper;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatChatRoomGroup;
import com.syrizo.skynet.logic.dal.wechat.mapper.MarketingTrafficLevelMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatChatRoomGroupMapper;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatIconMapper;
import com.syrizo.skynet.logic.service.cache.FriendKeywordTagLabelCacheService;
import com.syrizo.skynet.logic.service.common.WechatCommonService;
import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;
import com.syrizo.skynet.logic.service.reply.FriendKeywordTagLabelService;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelDetailResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelListReq;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelListResp;
import com.syrizo.skynet.logic.service.reply.dto.label.FriendKeywordLabelReq;
import com.syrizo.skynet.logic.service.reply.dto.label.LabelItemDto;
import com.syrizo.skynet.logic.service.util.KeywordUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FriendKeywordTagLabelServiceImpl implements FriendKeywordTagLabelService {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordTagLabelServiceImpl.class);

    @Autowired
    private LogicAutoWechatLabelMapper logicAutoWechatLabelMapper;

    @Autowired
    private LogicAutoWechatLabelWordMapper logicAutoWechatLabelWordMapper;

    @Autowired
    private WechatAccountMapper wechatAccountMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private MarketingTrafficLevelMapper marketingTrafficLevelMapper;

    @Autowired
    private WechatChatRoomGroupMapper wechatChatRoomGroupMapper;

    @Autowired
    private FriendKeywordTagLabelCacheService friendKeywordTagLabelCacheService;

    @Autowired
    private WechatIconMapper wechatIconMapper;

    @Autowired
    private WechatCommonService wechatCommonService;

    /**
     * Type codes written to and read from the word table's type column; toRespList groups keyword
     * rows by these same values.
     */
    private static final int accurateKeyword = 1;
    private static final int fuzzyKeyword = 2;
    /**
     * Shared fallbacks for getOrDefault when a lookup misses, so reading a name or alias gives
     * whatever a fresh instance holds instead of throwing NullPointerException; nothing here
     * mutates them.
     */
    private static final WechatChatRoomGroup emptyGroup = new WechatChatRoomGroup();
    private static final User emptyUser = new User();
    private static final WechatAccount emptyAccount = new WechatAccount();

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void add(FriendKeywordLabelReq params) {
        log.info("add friend keyword reply with params={}", JSON.toJSONString(params));
        // Rejects a null request with IllegalArgumentException before validate dereferences it.
        Preconditions.checkArgument(params != null);
        params.validate();

        // One label row per selected account, so the capacity is the account count.
        List<LogicAutoWechatLabel> labels = Lists.newArrayListWithCapacity(params.getWechatIds().size());
        for (String wechatId : params.getWechatIds()) {
            LogicAutoWechatLabel label = new LogicAutoWechatLabel();
            // Every account in the request gets the same serialized label items and rtypes string.
            label.setLabelIds(JSONArray.toJSONString(params.getLabelItemDtoList()));
            label.setRtypesStr(KeywordUtil.idsToStr(params.getRtypes()));
            label.setWechatId(wechatId);
            label.setCreateBy(params.getOperatorId());
            label.setUpdateBy(params.getOperatorId());
            label.setNodeId(params.getNodeId());
            label.setMerchantId(params.getBusinessCustomerId());
            labels.add(label);
        }
        // Word rows are tied to accounts by wechat id, not by the generated label id, so nothing
        // later depends on keys being written back into these objects.
        logicAutoWechatLabelMapper.batchInsert(labels);
        // Soft-removes the live keyword rows of these accounts before the new ones are built.
        // Running it after the inserts below would delete the new rows as well.
        deletedOldKeyWord(params.getBusinessCustomerId(), params.getOperatorId(), params.getWechatIds());

        // Each account contributes at most two words, one per non-blank keyword; all words go into
        // a single batch insert.
        List<LogicAutoWechatLabelWord> words = Lists.newArrayList();
        for (LogicAutoWechatLabel label : labels) {
            buildWords(params, words, label);
        }
        insertWords(words);
        // Reached only when every write succeeded; an exception earlier rolls the transaction back
        // and skips this call.
        friendKeywordTagLabelCacheService.newVersion();
    }

    /**
     * Finds the merchant's live keyword rows for the given accounts and passes their ids, with the
     * operator, to deletedByIds. When nothing matches, the mapper is not called, so it never
     * receives an empty id list.
     */
    private void deletedOldKeyWord(Long bizId, Long updatedBy, List<String> wechatIds) {
        List<LogicAutoWechatLabelWord> oldWords = selectWordByLabelIds(bizId, wechatIds);
        if (CollectionUtils.isNotEmpty(oldWords)) {
            List<Long> ids = oldWords.stream().map(LogicAutoWechatLabelWord::getId).collect(Collectors.toList());
            Integer count = logicAutoWechatLabelWordMapper.deletedByIds(ids, updatedBy);
            log.info("update count:{}", count);
        }
    }

    /**
     * An empty list skips the insert. Otherwise rows are inserted in natural keyword order.
     * Keywords here are never null, because buildWords adds only non-blank ones, so the comparator
     * cannot throw.
     */
    private void insertWords(List<LogicAutoWechatLabelWord> words) {
        if (CollectionUtils.isNotEmpty(words)) {
            logicAutoWechatLabelWordMapper.batchInsert(words.stream().sorted(Comparator.comparing(LogicAutoWechatLabelWord::getKeyWord)).collect(Collectors.toList()));
        }
    }

    /**
     * Builds one word row whose creator, updater, node and merchant all come from the request.
     */
    private LogicAutoWechatLabelWord buildWechatLabelWord(String keyword, int type, String wechatId, FriendKeywordLabelReq params) {
        LogicAutoWechatLabelWord word = new LogicAutoWechatLabelWord();
        word.setWechatId(wechatId);
        word.setKeyWord(keyword);
        word.setType(type);
        word.setCreateBy(params.getOperatorId());
        word.setUpdateBy(params.getOperatorId());
        word.setNodeId(params.getNodeId());
        word.setMerchantId(params.getBusinessCustomerId());
        return word;
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void modify(FriendKeywordLabelReq params) {
        log.info("modify params:{}", JSON.toJSONString(params));
        params.validate();
        // An update needs the primary key of the label row.
        Preconditions.checkArgument(Objects.nonNull(params.getId()), "id not null");
        LogicAutoWechatLabel selectLabel = logicAutoWechatLabelMapper.selectByPrimaryKey(params.getId());
        // The row must exist and belong to the caller's merchant; otherwise
        // IllegalArgumentException is thrown before anything is written.
        Preconditions.checkArgument(Objects.nonNull(selectLabel)
                && Objects.equals(selectLabel.getMerchantId(), params.getBusinessCustomerId()), "修改的配置不存在id:{}", params.getId());
        // A fresh object holds only the fields to change. updateByPrimaryKeySelective writes only
        // the non-null ones, so wechat id, merchant and creator keep their stored values.
        LogicAutoWechatLabel label = new LogicAutoWechatLabel();
        label.setLabelIds(JSONArray.toJSONString(params.getLabelItemDtoList()));
        label.setRtypesStr(KeywordUtil.idsToStr(params.getRtypes()));
        label.setId(params.getId());
        label.setUpdateBy(params.getOperatorId());
        label.setUpdateTime(new Date());
        label.setNodeId(params.getNodeId());
        logicAutoWechatLabelMapper.updateByPrimaryKeySelective(label);

        // Old words are matched by the stored row's wechat id, because a modify never moves a
        // config to another account.
        deletedOldKeyWord(params.getBusinessCustomerId(), params.getOperatorId(), Lists.newArrayList(selectLabel.getWechatId()));
        List<LogicAutoWechatLabelWord> newWords = Lists.newArrayList();
        // If a keyword is blank in the request, no row is added for it. Since the old rows were
        // just removed, a cleared keyword disappears from the config.
        buildWords(params, newWords, selectLabel);
        insertWords(newWords);
        friendKeywordTagLabelCacheService.newVersion();
    }

    /**
     * Appends zero, one or two words for the label's account. For example, accurate "price" with a
     * blank fuzzy keyword adds one row of type 1.
     */
    private void buildWords(FriendKeywordLabelReq params, List<LogicAutoWechatLabelWord> newWords, LogicAutoWechatLabel selectLabel) {
        if (StringUtils.isNotBlank(params.getAccurateKeyword())) {
            newWords.add(buildWechatLabelWord(params.getAccurateKeyword(), accurateKeyword, selectLabel.getWechatId(), params));
        }

        if (StringUtils.isNotBlank(params.getFuzzyKeyword())) {
            newWords.add(buildWechatLabelWord(params.getFuzzyKeyword(), fuzzyKeyword, selectLabel.getWechatId(), params));
        }
    }

    @Override
    public FriendKeywordLabelListResp list(FriendKeywordLabelListReq params) {
        log.info("list req:{}", JSON.toJSONString(params));
        FriendKeywordLabelListResp friendKeywordLabelListResp = new FriendKeywordLabelListResp();
        // Paging, merchant and other filters are copied into the mapper DTO.
        WechatLabelListReqDto req = BeanUtil.convert(params, WechatLabelListReqDto.class);
        friendKeywordLabelListResp.setPageDto(req.getPageDto());
        // A keyword search first narrows the result to accounts whose words match the query. If no
        // account matches, the method returns an empty page with count 0 without running the label
        // queries.
        if (StringUtils.isNotBlank(params.getKeywordQuery())) {
            Set<String> wechatIds = logicAutoWechatLabelWordMapper.fuzzyQueryWechatLabelIds(params.getKeywordQuery(), params.getBusinessCustomerId());
            req.setWechatIds(wechatIds);
            if(CollectionUtils.isEmpty(wechatIds)){
                friendKeywordLabelListResp.setList(Collections.emptyList());
                params.getPageDto().setCount(0);
                return friendKeywordLabelListResp;
            }
        }
        // Counts the rows first, so an empty result skips the page query and every enrichment
        // lookup.
        Integer count = logicAutoWechatLabelMapper.selectWechatLabelCount(req);
        if(Objects.isNull(count) || count == 0){
            friendKeywordLabelListResp.setList(Collections.emptyList());
            params.getPageDto().setCount(0);
            return friendKeywordLabelListResp;
        }
        // The total is stored on the request before the page query runs.
        req.setCount(count);
        List<LogicAutoWechatLabel> list = logicAutoWechatLabelMapper.selectWechatLabelList(req);
        friendKeywordLabelListResp.setList(toRespList(count, list, params.getBusinessCustomerId()));
        // The page info is set again after the page query, so the response carries the request's
        // page object as it stands at that point.
        friendKeywordLabelListResp.setPageDto(req.getPageDto());
        return friendKeywordLabelListResp;
    }

    /**
     * Filters on wechat ids, merchant and is_deleted = 0, so rows that were already soft-removed
     * are never returned.
     */
    private List<LogicAutoWechatLabelWord> selectWordByLabelIds(Long merchantId, List<String> wechatIds) {
        LogicAutoWechatLabelWordCriteria criteria = new LogicAutoWechatLabelWordCriteria();
        criteria.createCriteria().andWechatIdIn(wechatIds).andMerchantIdEqualTo(merchantId).andIsDeletedEqualTo(0);
        return logicAutoWechatLabelWordMapper.selectByExample(criteria);
    }

    private List<FriendKeywordLabelDetailResp> toRespList(Integer count, List<LogicAutoWechatLabel> list, Long merchantId) {
        // An empty page (no such id, or a page past the last one) skips the lookups, whose IN () would be empty.
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }
        // The expected size is the total count. This is the overall total, not the page size, so
        // it can be larger than the list.
        List<FriendKeywordLabelDetailResp> respList = Lists.newArrayListWithExpectedSize(count);
        List<String> wechatIds = list.stream().map(LogicAutoWechatLabel::getWechatId).collect(Collectors.toList());
        // Builds a two-level index of wechat id, then type, then words. For example, rows
        // (A,1,"hi"), (A,2,"buy") and (B,1,"x") give {A={1=[hi], 2=[buy]}, B={1=[x]}}.
        Map<String, Map<Integer, List<LogicAutoWechatLabelWord>>> keywordIdMap = selectWordByLabelIds(merchantId, wechatIds).stream().collect(Collectors.groupingBy(LogicAutoWechatLabelWord::getWechatId, Collectors.groupingBy(LogicAutoWechatLabelWord::getType)));
        // If an account appears more than once, the last row wins instead of toMap throwing
        // IllegalStateException.
        Map<String, WechatAccount> wechatAccountMap = wechatAccountMapper.queryByWechatIds(wechatIds).stream().collect(Collectors.toMap(WechatAccount::getWechatId, Function.identity(), (u, v) -> v));
        // These are the updater ids of the page's rows and may repeat; they feed a single batch
        // user lookup.
        List<Long> userIds = list.stream().map(LogicAutoWechatLabel::getUpdateBy).collect(Collectors.toList());
        Map<Long, User> userMap = userMapper.selectByIds(userIds).stream().collect(Collectors.toMap(User::getId, Function.identity(), (u, v) -> v));
        // The label JSON of every row is parsed once only to collect all label ids for one batch
        // group query. Each row is parsed again below, so the objects that get filled in are
        // separate per row.
        List<LabelItemDto> labelItemDtoList = list.stream()
                .flatMap(t -> JSONArray.parseArray(t.getLabelIds(), LabelItemDto.class).stream())
                .collect(Collectors.toList());
        Set<Long> labelIds = labelItemDtoList.stream().map(LabelItemDto::getLabelId).collect(Collectors.toSet());
        Map<Long, WechatChatRoomGroup> labelMap = wechatChatRoomGroupMapper
                .queryChatRoomGroupByIds(merchantId, labelIds)
                .stream()
                .collect(Collectors.toMap(WechatChatRoomGroup::getId, Function.identity(), (u, v) -> v));
        // Traffic levels for the whole merchant, looked up later by each item's flow level id.
        Map<Long, Integer> flowLevelMap = marketingTrafficLevelMapper.queryTrafficLevelMap(merchantId);
        Map<String, String> iconMap = wechatIconMapper.queryIconByWechatIds(wechatIds);
        Map<String, Boolean> onlineMap = wechatCommonService.queryWechatStatus(wechatIds);
        for (LogicAutoWechatLabel label : list) {
            FriendKeywordLabelDetailResp detail = new FriendKeywordLabelDetailResp();
            detail.setId(label.getId());
            List<LabelItemDto> labelItemDtos = JSONArray.parseArray(label.getLabelIds(), LabelItemDto.class);
            for(LabelItemDto itemDto :labelItemDtos) {
                // An unknown label id falls back to emptyGroup; an unknown flow level id yields
                // null from get.
                itemDto.setLabelName(labelMap.getOrDefault(itemDto.getLabelId(), emptyGroup).getName());
                itemDto.setFlowLevel(flowLevelMap.get(itemDto.getFlowLevelId()));
            }

            detail.setLabelItemDtoList(labelItemDtos);
            OperatorResp operatorResp = new OperatorResp();
            operatorResp.setId(label.getUpdateBy());
            // Nickname and username come from the last updater. A missing user falls back to
            // emptyUser.
            operatorResp.setNickname(userMap.getOrDefault(label.getUpdateBy(), emptyUser).getNickName());
            operatorResp.setOperateTime(label.getUpdateTime());
            operatorResp.setUsername(userMap.getOrDefault(label.getUpdateBy(), emptyUser).getName());
            detail.setUpdator(operatorResp);
            WechatResp wechatResp = new WechatResp();
            wechatResp.setAvatar(iconMap.get(label.getWechatId()));
            wechatResp.setIsOnline(onlineMap.get(label.getWechatId()));
            wechatResp.setId(label.getWechatId());
            wechatResp.setNickname(wechatAccountMap.getOrDefault(label.getWechatId(), emptyAccount).getNickName());
            wechatResp.setAlias(wechatAccountMap.getOrDefault(label.getWechatId(), emptyAccount).getAlias());
            detail.setWechatDetail(wechatResp);
            // An account with no live words gets an empty map, so both keyword fields stay unset.
            // When several words share a type, only the first returned is shown.
            Map<Integer, List<LogicAutoWechatLabelWord>> wordMap = keywordIdMap.getOrDefault(label.getWechatId(), Collections.emptyMap());
            List<LogicAutoWechatLabelWord> words = wordMap.get(accurateKeyword);
            if (CollectionUtils.isNotEmpty(words)) {
                detail.setAccurateKeyword(words.get(0).getKeyWord());
            }

            words = wordMap.get(fuzzyKeyword);
            if (CollectionUtils.isNotEmpty(words)) {
                detail.setFuzzyKeyword(words.get(0).getKeyWord());
            }
            // The stored rtypes string is split on commas and each part is parsed as an Integer;
            // for example, "1,3" becomes [1, 3].
            detail.setRtypes(Splitter.on(",").splitToList(label.getRtypesStr()).stream().map(Integer::valueOf).collect(Collectors.toList()));
            respList.add(detail);
        }
        return respList;
    }

    @Override
    public FriendKeywordLabelDetailResp detail(FriendKeywordLabelIdReqDto params) {
        log.info("detail params:{}", JSON.toJSONString(params));
        // Reuses the list query, restricted to the single requested id.
        WechatLabelListReqDto req = BeanUtil.convert(params, WechatLabelListReqDto.class);
        req.setIds(Sets.newHashSet(params.getId()));
        List<LogicAutoWechatLabel> list = logicAutoWechatLabelMapper.selectWechatLabelList(req);
        // Passing 1 only sizes the result list. A missing or foreign id yields an empty list,
        // because toRespList returns early on an empty input.
        List<FriendKeywordLabelDetailResp> respList = toRespList(1, list, params.getBusinessCustomerId());
        if (CollectionUtils.isNotEmpty(respList)) {
            return respList.get(0);
        }
        // A response with no fields set is returned instead of null when nothing was found.
        return new FriendKeywordLabelDetailResp();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(FriendKeywordLabelIdReqDto params) {
        log.info("delete params:{}", JSON.toJSONString(params));
        // Both the label id and the operator are required before any lookup.
        Preconditions.checkArgument(Objects.nonNull(params.getId()), "id not null");
        Preconditions.checkArgument(Objects.nonNull(params.getOperatorId()), "OperatorId not null");
        LogicAutoWechatLabel selectLabel = logicAutoWechatLabelMapper.selectByPrimaryKey(params.getId());
        // The row must exist and belong to the caller's merchant; otherwise
        // IllegalArgumentException is thrown and nothing is deleted.
        Preconditions.checkArgument(Objects.nonNull(selectLabel)
                && Objects.equals(selectLabel.getMerchantId(), params.getBusinessCustomerId()), "修改的配置不存在id:{}", params.getId());
        // Removes the label row by id, then every word of its account within the merchant. The
        // counts are only logged.
        int count = logicAutoWechatLabelMapper.deletedWechatLabel(params.getId(), params.getOperatorId());
        int count2 = logicAutoWechatLabelWordMapper.deletedByWechatId(selectLabel.getWechatId(), params.getOperatorId(), params.getBusinessCustomerId());
        log.info("delete seccess count:{}, count2:{}", count, count2);
        friendKeywordTagLabelCacheService.newVersion();
    }

    @Override
    public Set<WechatResp> check(FriendKeywordLabelCheckReq req) {
        log.info("check params:{}", JSON.toJSONString(req));
        // An empty account list is rejected, so the IN criteria below always has values.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(req.getWechatIds()), "wechatIds not empty");
        // Only live configs of the caller's merchant count.
        List<LogicAutoWechatLabel> labels = selectWechatLabelByWechatIds(req.getWechatIds(), req.getBusinessCustomerId());
        if(CollectionUtils.isEmpty(labels)){
            return Collections.emptySet();
        }
        // One id per matching label row, so an account with several live rows appears more than
        // once here.
        List<String> wechatIds = labels.stream().map(LogicAutoWechatLabel::getWechatId).collect(Collectors.toList());
        Map<String, WechatAccount> wechatAccountMap = wechatAccountMapper.queryByWechatIds(wechatIds).stream()
                .collect(Collectors.toMap(WechatAccount::getWechatId, Function.identity(), (u, v) -> v));
        // One response per id, holding the id plus the nickname and alias from the account table,
        // or the emptyAccount fallback when the account is missing.
        Set<WechatResp> result = Sets.newHashSetWithExpectedSize(wechatIds.size());
        for(String wechatId : wechatIds){
            WechatResp wechatResp = new WechatResp();
            wechatResp.setId(wechatId);
            wechatResp.setNickname(wechatAccountMap.getOrDefault(wechatId, emptyAccount).getNickName());
            wechatResp.setAlias(wechatAccountMap.getOrDefault(wechatId, emptyAccount).getAlias());
            result.add(wechatResp);
        }
        return result;
    }

    private List<LogicAutoWechatLabel> selectWechatLabelByWechatIds(Set<String> wechatIds, Long businessCustomerId) {
        LogicAutoWechatLabelCriteria criteria = new LogicAutoWechatLabelCriteria();
        // The set is copied into a list because the criteria's IN clause takes a list.
        criteria.createCriteria().andWechatIdIn(Lists.newArrayList(wechatIds)).andIsDeletedEqualTo(0).andMerchantIdEqualTo(businessCustomerId);
        return logicAutoWechatLabelMapper.selectByExample(criteria);
    }
}
