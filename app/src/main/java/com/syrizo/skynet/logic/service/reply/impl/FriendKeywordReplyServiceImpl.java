/*
 * Stores friend-chat keyword auto-reply configurations as three kinds of rows: an auto-reply row,
 * one account link row per WeChat id, and a keyword row. Any request whose rtype is not KEYWORD
 * goes to FriendDefaultReplyService instead. add and modify validate the request, write the rows,
 * and for accurate-match keywords look up other links holding the same keyword on the same
 * accounts. clear detaches those links and soft-deletes any configuration left with no link. Each
 * keyword write ends with friendKeywordCacheService.newVersion(). list and detail read the same
 * tables back, with toRespList batching the lookups for a whole page.
 */
package com.syrizo.skynet.logic.service.reply.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.dal.reply.dto.ExistFriendKeywordDto;
import com.syrizo.skynet.logic.dal.reply.dto.FriendKeywordListParams;
import com.syrizo.skynet.logic.dal.reply.dto.LogicAutoReplyWechatNickNameDto;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReply;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWechat;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoReplyWord;
import com.syrizo.skynet.logic.dal.reply.enums.LogicWechatConfigType;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWechatMapper;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoReplyWordMapper;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.logic.dal.user.mapper.UserMapper;
import com.syrizo.skynet.logic.service.cache.FriendKeywordCacheService;
import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;
import com.syrizo.skynet.logic.service.common.utils.SHA1Utils;
import com.syrizo.skynet.logic.service.reply.CommonReplyService;
import com.syrizo.skynet.logic.service.reply.FriendDefaultReplyService;
import com.syrizo.skynet.logic.service.reply.FriendKeywordReplyService;
import com.syrizo.skynet.logic.service.reply.ReplyMessageDtoService;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyMessageDto;
import com.syrizo.skynet.logic.service.reply.dto.AutoReplyWordDto;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyCheckReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyIdReqDto;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyListReq;
import com.syrizo.skynet.logic.service.reply.dto.req.FriendKeywordReplyReq;
import com.syrizo.skynet.logic.service.reply.dto.resp.FriendKeywordReplyDetailResp;
import com.syrizo.skynet.logic.service.reply.dto.resp.FriendKeywordReplyListResp;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyRelationType;
import com.syrizo.skynet.logic.service.reply.enums.AutoReplyType;
import com.syrizo.skynet.logic.service.reply.enums.FriendMsgReplyType;
import com.syrizo.skynet.logic.service.reply.enums.KeywordMatchType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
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
import org.springframework.transaction.annotation.Transactional;

@Service
public class FriendKeywordReplyServiceImpl implements FriendKeywordReplyService {

    private static final Logger log = LoggerFactory.getLogger(FriendKeywordReplyServiceImpl.class);

    /**
     * Only newVersion() is called on this service. add, modify and delete call it as their last
     * step on the keyword path, so an exception earlier in those methods skips it.
     */
    @Autowired
    private FriendKeywordCacheService friendKeywordCacheService;

    @Autowired
    private CommonReplyService commonReplyService;
    @Autowired
    private ReplyMessageDtoService replyMessageDtoService;

    @Autowired
    private LogicAutoReplyMapper logicAutoReplyMapper;
    @Autowired
    private LogicAutoReplyWordMapper logicAutoReplyWordMapper;
    @Autowired
    private LogicAutoReplyWechatMapper logicAutoReplyWechatMapper;
    @Autowired
    private UserMapper userMapper;

    /**
     * Receives add, modify and check for every rtype other than KEYWORD; list and detail read
     * default replies directly from the shared tables.
     */
    @Autowired
    private FriendDefaultReplyService friendDefaultReplyService;


    /**
     * 新增关键字回复配置
     *
     * @param params 参数
     * @return 关键字回复编号
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public Long add(FriendKeywordReplyReq params) {
        // Runs in a transaction that rolls back on any exception, so a failure during the
        // duplicate cleanup also undoes the inserts made above it.
        log.info("add friend keyword reply with params={}", params);
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.getRtype() != null, "消息类型为空");
        // Every other rtype returns whatever id the default reply service produces; none of the
        // validation or writes below run for it.
        if (params.getRtype() != FriendMsgReplyType.KEYWORD.getValue()) {
            // 非关键词回复，走默认回复
            return friendDefaultReplyService.add(params);
        }
        // validate throws IllegalArgumentException on the first missing field, so nothing is
        // written for an incomplete request.
        validate(params);

        // 校验ok，设置默认参数
        params.setRelationType(AutoReplyRelationType.WECHAT.getValue());
        params.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());

        // 1 新增关键词回复
        LogicAutoReply reply = newLogicAutoReply(params);
        // newLogicAutoReply fills only type, request, message and digest; the audit and ownership
        // columns are filled here for a new row.
        reply.setCreateBy(params.getOperatorId());
        reply.setUpdateBy(params.getOperatorId());
        reply.setNodeId(params.getNodeId());
        reply.setMerchantId(params.getBusinessCustomerId());
        logicAutoReplyMapper.insertSelective(reply);
        // The generated id is copied into params because newLogicReplyWechatList and
        // newLogicReplyKeyword read autoReplyId from params.getId(). Building them before this
        // line would leave their links with no reply id.
        params.setId(reply.getId());

        // 2 新增回复的微信
        List<LogicAutoReplyWechat> wechatList = newLogicReplyWechatList(params);
        // One link row per entry in wechatIds; validate rejects blank ids but not repeated ones.
        logicAutoReplyWechatMapper.batchInsert(wechatList);

        // 3 新增自动回复关键词
        LogicAutoReplyWord word = newLogicReplyKeyword(params);
        word.setCreateBy(params.getOperatorId());
        word.setMerchantId(params.getBusinessCustomerId());
        word.setNodeId(params.getNodeId());
        logicAutoReplyWordMapper.insertSelective(word);

        // Only accurate-match keywords are deduplicated, so fuzzy keywords can be configured on
        // the same account any number of times.
        if (word.getType() == KeywordMatchType.ACCURATE.getValue()) {
            // 4 精准匹配关键词的话，需要查询 是否有重复的关键词，有的话清理掉
            List<ExistFriendKeywordDto> existKeywords = queryExistKeywords(params.getKeyWord().getWord(),
                    params.getWechatIds(), reply, params.getOperatorId());
            // queryExistKeywords returns an empty list rather than null, so this check only
            // decides whether clear has anything to do.
            if (CollectionUtils.isNotEmpty(existKeywords)) {
                // 已经存在重复关键词，需要清理
                clear(existKeywords, params.getOperatorId());
            }
        }

        // 5 版本更新
        friendKeywordCacheService.newVersion();
        // The id comes from the inserted auto-reply row, set into params above.
        return params.getId();
    }


    /**
     * 批量新增关键字
     *
     * @param list 关键字回复配置
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void addAll(List<FriendKeywordReplyReq> list) {
        log.info("add all friend keyword reply with list={}", list);

        // A null or empty list returns without any write and without a cache version bump.
        if (CollectionUtils.isEmpty(list)) {
            log.warn("friend keyword reply list is empty.");
            return;
        }

        for (FriendKeywordReplyReq params : list) {
            // Each item takes add's rtype branch, so a list may mix keyword and default replies.
            // All items share this transaction, so one invalid item rolls back the items saved
            // before it.
            add(params);
        }
    }

    /**
     * 修改关键字回复配置
     *
     * @param params 参数
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void modify(FriendKeywordReplyReq params) {
        log.info("modify friend keyword reply with params={}", params);
        Preconditions.checkArgument(params != null);
        Preconditions.checkArgument(params.getRtype() != null, "消息类型为空");

        // Non-keyword edits are handed off completely; this method bumps no cache version for
        // them.
        if (params.getRtype() != FriendMsgReplyType.KEYWORD.getValue()) {
            // 非关键字回复 已默认回复为主
            friendDefaultReplyService.modify(params);
            return;
        }

        validate(params);
        // The id check comes after validate, so a request missing both reports the validate
        // failure first.
        Preconditions.checkArgument(params.getId() != null, "id不可为空");
        params.setRelationType(AutoReplyRelationType.WECHAT.getValue());
        params.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());

        List<Long> ids = Collections.singletonList(params.getId());
        Long updateBy = params.getOperatorId();
        // One timestamp is shared by the reply, link and keyword updates so they record the same
        // edit time.
        Date updateTime = new Date();
        // 1 编辑自动回复内容
        LogicAutoReply reply = newLogicAutoReply(params);
        reply.setId(params.getId());
        reply.setUpdateBy(updateBy);
        reply.setUpdateTime(updateTime);
        // Nulling these fields keeps the selective update from overwriting the stored creator,
        // node and merchant, which an edit must not change.
        reply.setCreateBy(null);
        reply.setNodeId(null);
        reply.setMerchantId(null);
        logicAutoReplyMapper.updateByPrimaryKeySelective(reply);

        // 2 更新回复的微信, 删除后重新插入
        List<LogicAutoReplyWechat> wechatList = newLogicReplyWechatList(params);
        // The soft-delete must run before the insert, since it targets every link of this reply id
        // and would otherwise remove the new links too. Accounts dropped from wechatIds lose their
        // link this way.
        logicAutoReplyWechatMapper.logicDeleteByAutoReplyIds(ids, updateBy, updateTime);
        logicAutoReplyWechatMapper.batchInsert(wechatList);

        // 3 更新关键字
        LogicAutoReplyWord word = logicAutoReplyWordMapper.selectByAutoReplyId(params.getId());
        AutoReplyWordDto keyword = params.getKeyWord();
        word.setKeyWord(keyword.getWord());
        word.setType(keyword.getType());
        word.setUpdateBy(updateBy);
        word.setUpdateTime(updateTime);
        logicAutoReplyWordMapper.updateByPrimaryKeySelective(word);

        // Same accurate-match cleanup as in add; reply carries params.getId(), so the query
        // receives this configuration's id.
        if (word.getType() == KeywordMatchType.ACCURATE.getValue()) {
            // 4 精准匹配关键词的话，需要查询 是否有重复的关键词，有的话清理掉
            List<ExistFriendKeywordDto> existKeywords = queryExistKeywords(keyword.getWord(),
                    params.getWechatIds(), reply, updateBy);
            if (CollectionUtils.isNotEmpty(existKeywords)) {
                // 已经存在重复关键词，需要清理
                clear(existKeywords, params.getOperatorId());
            }
        }

        // 5 版本更新
        friendKeywordCacheService.newVersion();
    }

    /**
     * 检测是否存在相同的关键字
     * 只检测精准关键字
     * 精准关键字需要完全匹配上，才能算是重复的
     * 即: 一个精准关键字配置的群已经和 要检测的微信号 全集 有交集，则返回交集中的微信号
     *
     * @param params 参数
     * @return 精准关键字在相同微信号下，已存在的微信号列表
     */
    @Override
    public List<String> check(FriendKeywordReplyCheckReq params) {
        log.info("check friend keyword reply with params={}", params);

        Preconditions.checkArgument(params != null, "params is null");
        Preconditions.checkArgument(params.getRtype() != null, "rtype is null");
        // Non-keyword checks are answered entirely by the default reply service.
        if (params.getRtype() != FriendMsgReplyType.KEYWORD.getValue()) {
            return friendDefaultReplyService.check(params);
        }

        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "商户ID为空");
        Preconditions.checkArgument(params.getType() != null, "关键词类型为空");

        // This method returns null, never an empty list, whenever there is nothing to report:
        // blank keyword, fuzzy keyword, no accounts, or no matching rows.
        if(StringUtils.isBlank(params.getKeyword())){
            log.info("关键词为空，不需要检测");
            return null;
        }
        // Fuzzy keywords are only passed to validateFuzzyKeyword and are never reported as
        // duplicates, matching add and modify, which skip cleanup for them.
        if (params.getType() == KeywordMatchType.FUZZY.getValue()) {
            // 模糊匹配，校验下
            commonReplyService.validateFuzzyKeyword(params.getKeyword());
            return null;
        }

        // 精准关键字校验，只用校验有重复的微信id
        if (CollectionUtils.isEmpty(params.getWechatIds())) {
            log.info("微信号为空，不需要检测");
            return null;
        }

        // The query and its reply-type and relation-type arguments match the ones
        // queryExistKeywords uses before clear, so the ids returned here are the links a save
        // would detach. The id may be null when checking a configuration not yet saved.
        Long replyId = params.getId();
        List<ExistFriendKeywordDto> existKeywords = logicAutoReplyWechatMapper.queryExistFriendKeywords(params.getKeyword(),
                params.getWechatIds(), replyId, AutoReplyType.KEY_WORD_REPLY.getValue(),
                AutoReplyRelationType.WECHAT.getValue(), params.getBusinessCustomerId());

        if (CollectionUtils.isEmpty(existKeywords)) {
            return null;
        }

        // One entry per returned row, in query order; repeated wechat ids are not collapsed.
        List<String> wechatIds = existKeywords.stream().map(it -> it.getWechatId()).collect(Collectors.toList());
        return wechatIds;
    }


    /**
     * 查询关键字回复列表（支持  关键字、微信号、时间查询条件）
     *
     * @param params 查询参数
     * @return 关键字回复列表
     */
    @Override
    public FriendKeywordReplyListResp list(FriendKeywordReplyListReq params) {
        log.info("query friend keyword reply list with params={}", params);

        Preconditions.checkArgument(params != null, "查询参数为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不可为空");

        // 关键字匹配的自动回复列表
        Set<Long> keywordFiltedIds = null;
        // With a single argument isNoneBlank behaves like isNotBlank; a blank keyword query
        // applies no keyword filter.
        if (StringUtils.isNoneBlank(params.getKeywordQuery())) {
            List<Long> autoReplyIds = logicAutoReplyWordMapper.fuzzyQueryAutoReplyIds(params.getKeywordQuery());
            // The double negative means "empty": no keyword match ends the search before any count
            // query.
            if (!CollectionUtils.isNotEmpty(autoReplyIds)) {
                log.info("找不到匹配的关键词，筛选结果为空. keywordQuery={}", params.getKeywordQuery());
                return emptyFriendKeywordReplyListResp();
            }

            keywordFiltedIds = new HashSet<>();
            keywordFiltedIds.addAll(autoReplyIds);
            log.info("Filted by keyword={}, autoReplyIds={}", params.getKeywordQuery(), keywordFiltedIds);
        }

        // 微信号匹配的自动回复列表
        Set<Long> wechatFiltedIds = null;
        if (StringUtils.isNoneBlank(params.getWechatId())) {
            List<LogicAutoReplyWechat> list = logicAutoReplyWechatMapper.queryByWechatName(params.getWechatId());
            if (!CollectionUtils.isNotEmpty(list)) {
                log.info("找不到匹配的微信号，筛选结果为空. wechatId={}", params.getWechatId());
                return emptyFriendKeywordReplyListResp();
            }
            // A set, because several link rows of one configuration map to the same autoReplyId.
            wechatFiltedIds = list.stream().map(it -> it.getAutoReplyId()).collect(Collectors.toSet());
            log.info("Filted by wechatId={}, autoReplyIds={}", params.getWechatId(), wechatFiltedIds);
        }

        // 用于在数据库里面筛选的自动回复Id
        Collection<Long> ids = null;
        // With both filters only configurations matching both survive. For example, keyword ids
        // {1, 2, 3} and account ids {2, 3, 5} give {2, 3}; an empty intersection returns an empty
        // response.
        if (keywordFiltedIds != null && wechatFiltedIds != null) {
            // 根据 关键词 和 微信号 筛选后的，符合条件的自动回复Id，取交集
            ids = Sets.intersection(keywordFiltedIds, wechatFiltedIds);
            log.info("Use keyword and wechatId filter, ids={}", ids);

            if (CollectionUtils.isEmpty(ids)) {
                log.info("Ids is empty.");
                return emptyFriendKeywordReplyListResp();
            }
        } else if (keywordFiltedIds != null) {
            ids = keywordFiltedIds;
            log.info("Use keyword filter, ids={}", ids);
        } else if (wechatFiltedIds != null) {
            ids = wechatFiltedIds;
            log.info("Use wechatId filter, ids={}", ids);
        }

        // The user filter is optional and is wrapped as a one-element list for the query.
        List<Long> userIds = null;
        if (params.getUserId() != null) {
            userIds = Collections.singletonList(params.getUserId());
        }
        FriendKeywordListParams queryParam = new FriendKeywordListParams();
        queryParam.setMerchantId(params.getBusinessCustomerId());
        queryParam.setOperatorId(params.getOperatorId());
        queryParam.setNodeIds(params.getNodeIds());
        queryParam.setRelationType(AutoReplyRelationType.WECHAT.getValue());

        // A null rtype lists keyword and default replies together. A non-null rtype unknown to
        // FriendMsgReplyType throws IllegalArgumentException. KEYWORD selects keyword replies. The
        // five media and default types select default replies narrowed by the type description,
        // the same text toDetailResp reads from a default reply's request.
        if (params.getRtype() == null) {
            // 查询所有类型
            queryParam.setReplyTypes(Lists.newArrayList(AutoReplyType.KEY_WORD_REPLY.getValue(), AutoReplyType.DEFAULT_REPLY.getValue()));
        } else {
            // 按照消息类型进行过滤
            final FriendMsgReplyType rType = FriendMsgReplyType.getType(params.getRtype());
            Preconditions.checkArgument(rType != null, "不支持的消息类型");
            switch (rType) {
                case KEYWORD:
                    queryParam.setReplyType(AutoReplyType.KEY_WORD_REPLY.getValue());
                    break;
                case DEFAULT:
                case IMAGE:
                case VIDEO:
                case VOICE:
                case FILE:
                    queryParam.setReplyType(AutoReplyType.DEFAULT_REPLY.getValue());
                    queryParam.setDefaultMsgType(rType.getDesc());
                    break;
            }
        }
        queryParam.setIds(ids);
        queryParam.setUserIds(userIds);
        queryParam.setUpdateStartTime(params.getUpdateStartTime());
        queryParam.setUpdateEndTime(params.getUpdateEndTime());
        queryParam.setPageDto(params.getPageDto());
        queryParam.setTimeSort(params.getTimeSort());

        // Counting first lets a zero result return early without running the page query.
        int count = logicAutoReplyMapper.countFriendKeywordReply(queryParam);
        if(count <= 0){
            log.info("没有符合条件的记录");
            return emptyFriendKeywordReplyListResp();
        }
        List<LogicAutoReply> list = logicAutoReplyMapper.queryFriendKeywordReply(queryParam);

        // The total is written into the caller's PageDto, and that same object is returned in the
        // response.
        if (params.getPageDto() != null) {
            params.getPageDto().setCount(count);
        }

        FriendKeywordReplyListResp resp = new FriendKeywordReplyListResp();
        resp.setList(toRespList(list));
        resp.setPageDto(params.getPageDto());

        return resp;
    }

    /**
     * Every early exit in list uses this: an empty list plus a fresh PageDto, so the caller's
     * paging object is not echoed back.
     */
    private FriendKeywordReplyListResp emptyFriendKeywordReplyListResp() {
        FriendKeywordReplyListResp resp = new FriendKeywordReplyListResp();
        resp.setList(Collections.emptyList());
        resp.setPageDto(new PageDto());
        return resp;
    }


    /**
     * 查询关键字回复详情
     *
     * @param params 查询参数
     * @return 关键字回复详情
     */
    @Override
    public FriendKeywordReplyDetailResp detail(FriendKeywordReplyIdReqDto params) {
        log.info("query friend keyword reply detail with params={}", params);

        // params itself is not null-checked here; a null params fails on this line with a
        // NullPointerException.
        Preconditions.checkArgument(params.getId() != null, "id不可为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");

        Long id = params.getId();
        // A missing row gives null instead of an exception, so callers must handle a null detail.
        LogicAutoReply reply = logicAutoReplyMapper.selectByPrimaryKey(id);
        if (reply == null) {
            log.warn("该数据不存在或已删除, id={}", id);
            return null;
        }
        LogicAutoReplyWord word = logicAutoReplyWordMapper.selectByAutoReplyId(id);
        List<LogicAutoReplyWechatNickNameDto> wechats = logicAutoReplyWechatMapper.queryByReplyIds(Collections.singletonList(id));
        // The user is looked up by the last updater; when none is found, toDetailResp leaves
        // updator null.
        User user = userMapper.selectByPrimaryKey(reply.getUpdateBy());

        // Detail converts the stored message in one call, whereas toRespList parses per reply and
        // fills messages in one batch.
        List<AutoReplyMessageDto> replyMessage = replyMessageDtoService.toAutoReplyMessageDtoList(reply);

        FriendKeywordReplyDetailResp result = toDetailResp(reply, word, wechats, user);
        result.setReplyMessage(replyMessage);

        return result;
    }


    /**
     * 删除关键字回复
     *
     * @param params 参数
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public void delete(FriendKeywordReplyIdReqDto params) {
        log.info("delete friend keyword reply with params={}", params);

        Preconditions.checkArgument(params.getId() != null, "id不可为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");

        List<Long> ids = Collections.singletonList(params.getId());
        Long updateBy = params.getOperatorId();
        Date updateTime = new Date();

        // The three soft-deletes share one operator and timestamp. The catch only logs and
        // rethrows, so the transaction still rolls back and the cache version is not bumped. No
        // rtype check is made, so any reply id is removed the same way.
        try {
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(ids, updateBy, updateTime);
            logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(ids, updateBy, updateTime);
            logicAutoReplyWechatMapper.logicDeleteByAutoReplyIds(ids, updateBy, updateTime);
        } catch (Exception e) {
            log.error("Failed deleting friend keyword reply with params={}", params, e);
            throw e;
        }

        // 版本更新
        friendKeywordCacheService.newVersion();
    }


    /**
     * Checks run in order and the first failure throws IllegalArgumentException with its message;
     * rtype and id are not checked here.
     */
    private void validate(FriendKeywordReplyReq params) {
        Preconditions.checkArgument(params != null, "请求参数不能为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不能为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不能为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getWechatIds()), "wechatIds不能为空");

        // Each account id must be non-blank; repeats are accepted and become repeated link rows.
        for (String wechatId : params.getWechatIds()) {
            Preconditions.checkArgument(StringUtils.isNoneBlank(wechatId), "wechatId不能为空");
        }

        AutoReplyWordDto wordDto = params.getKeyWord();
        Preconditions.checkArgument(wordDto != null, "关键词不能为空");
        Preconditions.checkArgument(wordDto.getType() != null, "关键词匹配类型不能为空");

        Preconditions.checkArgument(StringUtils.isNoneBlank(wordDto.getWord()), "关键词不能为空");

        // Only fuzzy keywords get the extra validateFuzzyKeyword call; accurate keywords need only
        // be non-blank.
        if (params.getKeyWord().getType() == KeywordMatchType.FUZZY.getValue()) {
            commonReplyService.validateFuzzyKeyword(wordDto.getWord());
        }

        // The request text and at least one reply message are required for every keyword reply.
        Preconditions.checkArgument(StringUtils.isNotBlank(params.getRequest()), "问题描述不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getReplyMessage()), "回复内容不能为空");
    }

    /**
     * The row gets the serialized reply messages and a SHA-1 digest of that string, so identical
     * message lists produce identical digests. Audit and id fields are left for the caller.
     */
    private LogicAutoReply newLogicAutoReply(FriendKeywordReplyReq params) {
        LogicAutoReply logicAutoReply = new LogicAutoReply();
        logicAutoReply.setReplyType(params.getReplyType());
        logicAutoReply.setRelationType(params.getRelationType());
        logicAutoReply.setRequest(params.getRequest());
        // 应答json
        String message = replyMessageDtoService.toReplyMessageStr(params.getReplyMessage());
        logicAutoReply.setMessage(message);
        // sha1 摘要
        String digest = SHA1Utils.digest(message);
        logicAutoReply.setDigest(digest);

        return logicAutoReply;
    }

    private List<LogicAutoReplyWechat> newLogicReplyWechatList(@NonNull FriendKeywordReplyReq params) {
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(params.getWechatIds()), "微信必须配置");
        // Taken from params, so the caller must set params.getId() first; in add that happens
        // after the reply insert.
        Long autoReplyId = params.getId();
        List<String> wechatIds = params.getWechatIds();
        Long operatorId = params.getOperatorId();
        List<LogicAutoReplyWechat> list = new ArrayList<>(wechatIds.size());
        for (String wechatId : wechatIds) {
            LogicAutoReplyWechat replyWechat = new LogicAutoReplyWechat();
            replyWechat.setAutoReplyId(autoReplyId);
            replyWechat.setWechatId(wechatId);
            replyWechat.setCreateBy(operatorId);
            replyWechat.setUpdateBy(operatorId);
            // Each link is marked as a keyword-reply configuration.
            replyWechat.setType(LogicWechatConfigType.KEYWORD_REPLY.getValue());
            list.add(replyWechat);
        }
        return list;
    }

    /**
     * Links the keyword to params.getId(). add then sets creator, merchant and node; updateBy is
     * set here.
     */
    private LogicAutoReplyWord newLogicReplyKeyword(FriendKeywordReplyReq params) {
        AutoReplyWordDto word = params.getKeyWord();
        LogicAutoReplyWord record = new LogicAutoReplyWord();
        record.setKeyWord(word.getWord());
        record.setType(word.getType());
        record.setAutoReplyId(params.getId());
        record.setUpdateBy(params.getOperatorId());
        return record;
    }

    /**
     * The query gets the reply's id and merchant id together with the keyword-reply and WeChat
     * relation types. A null or empty result is turned into an empty list.
     */
    private List<ExistFriendKeywordDto> queryExistKeywords(String keyword, List<String> wechatIds, LogicAutoReply reply,
                                                           Long operatorId) {
        List<ExistFriendKeywordDto> existKeywords = logicAutoReplyWechatMapper.queryExistFriendKeywords(
                keyword, wechatIds, reply.getId(), AutoReplyType.KEY_WORD_REPLY.getValue(),
                AutoReplyRelationType.WECHAT.getValue(), reply.getMerchantId());
        if (CollectionUtils.isEmpty(existKeywords)) {
            log.info("没有重复的关键词，无需去重。");
            return Collections.emptyList();
        }
        return existKeywords;
    }

    /**
     * Link rows are soft-deleted first, then the affected replies are checked for remaining links.
     * For example, rows (link 11, reply 7), (12, 7) and (13, 8) delete links 11, 12 and 13. If the
     * count map then holds 7→1 and lacks 8, only reply 8 and its keyword row are deleted.
     */
    private void clear(List<ExistFriendKeywordDto> existKeywords, Long updateBy) {
        Date updateTime = new Date();

        // 找到关联关系编号
        Set<Long> existWechatIds = existKeywords.stream().map(it -> it.getAutoReplyWechatId()).collect(Collectors.toSet());
        // 删除关联关系
        logicAutoReplyWechatMapper.logicDeleteByPrimaryKeys(existWechatIds, updateBy, updateTime);
        // 找到关联的自动回复列表
        Set<Long> existReplyIds = existKeywords.stream().map(it -> it.getAutoReplyId()).collect(Collectors.toSet());
        // 查询 回复列表中已经没有被引用的自动回复Id
        Map<Long, Integer> existWechatCountMap = logicAutoReplyWechatMapper.queryExistWechatCount(existReplyIds);

        Set<Long> toDel = Sets.newHashSet();
        for (Long replyId : existReplyIds) {
            // A reply missing from the count map counts as 0, so it is treated as having no links
            // left.
            Integer count = existWechatCountMap.getOrDefault(replyId, 0);
            if (count == 0) {
                //已经完全没法被引用了，需要删除
                toDel.add(replyId);
            }
        }

        // When every affected reply still has links, no reply or keyword rows are touched.
        if(CollectionUtils.isNotEmpty(toDel)){
            // 删除 已经没有被引用的自动回复
            logicAutoReplyMapper.logicDeleteByPrimaryKeys(toDel, updateBy, updateTime);
            // 删除 已经没有被引用的自动回复关键词
            logicAutoReplyWordMapper.logicDeleteByAutoReplyIds(toDel, updateBy, updateTime);
        }
    }

    /**
     * Missing parts give nulls rather than empty values: no keyword row gives a null keyWord, no
     * links a null applyScopeList, no user a null updator. operateTime is the reply's update time,
     * not anything from the user row.
     */
    private FriendKeywordReplyDetailResp toDetailResp(LogicAutoReply reply, LogicAutoReplyWord word, List<LogicAutoReplyWechatNickNameDto> wechats, User user) {
        String request = reply.getRequest();

        AutoReplyWordDto keyword = null;
        if (word != null) {
            keyword = new AutoReplyWordDto();
            keyword.setWord(word.getKeyWord());
            keyword.setType(word.getType());
        }

        List<WechatResp> wechatList = null;
        if (CollectionUtils.isNotEmpty(wechats)) {
            wechatList = Lists.newArrayList();
            for (LogicAutoReplyWechatNickNameDto replyWechat : wechats) {
                String wechatId = replyWechat.getWechatId();
                WechatResp w = new WechatResp();
                w.setId(wechatId);
                w.setAlias(replyWechat.getWechatAlias());
                w.setNickname(replyWechat.getWechatNickName());
                wechatList.add(w);
            }
        }

        OperatorResp updator = null;
        if (user != null) {
            updator = new OperatorResp();
            updator.setId(user.getId());
            updator.setOperateTime(reply.getUpdateTime());
            updator.setUsername(user.getName());
            updator.setNickname(user.getNickName());
        }

        FriendKeywordReplyDetailResp resp = new FriendKeywordReplyDetailResp();
        resp.setId(reply.getId());
        resp.setKeyWord(keyword);
        resp.setRequest(request);
        resp.setApplyScopeList(wechatList);
        resp.setUpdator(updator);

        // A default reply stores its message type description in request. Recognized descriptions
        // become the rtype and the request is blanked for the edit page. An unrecognized one keeps
        // the request, leaves rtype unset and only logs.
        if (reply.getReplyType() == AutoReplyType.KEY_WORD_REPLY.getValue()) {
            // 关键词回复
            resp.setRtype(FriendMsgReplyType.KEYWORD.getValue());
        } else if (reply.getReplyType() == AutoReplyType.DEFAULT_REPLY.getValue()) {
            // 默认回复
            FriendMsgReplyType rType = FriendMsgReplyType.getType(reply.getRequest());
            if (rType != null) {
                // 默认回复的话，request字段是消息类型描述，这里需要转成 关键词回复页面使用的请求参数
                resp.setRtype(rType.getValue());
                resp.setRequest("");
            } else {
                log.warn("Unknown wechat default reply type, id={}, request={}",
                        reply.getId(), reply.getRequest());
            }
        }

        return resp;
    }

    /**
     * Keywords, links and users for the whole page are fetched with one query each, then grouped
     * by reply id, instead of being queried per reply. The output keeps the input order.
     */
    private List<FriendKeywordReplyDetailResp> toRespList(List<LogicAutoReply> list) {
        if (CollectionUtils.isEmpty(list)) {
            return Collections.emptyList();
        }

        List<Long> ids = list.stream().map(it -> it.getId()).collect(Collectors.toList());

        List<LogicAutoReplyWord> replyWordList = logicAutoReplyWordMapper.selectByAutoReplyIds(ids);
        Map<Long, List<LogicAutoReplyWord>> replyWordMap = replyWordList.stream()
                .collect(Collectors.groupingBy(it -> it.getAutoReplyId()));

        List<LogicAutoReplyWechatNickNameDto> replyWechatList = logicAutoReplyWechatMapper.queryByReplyIds(ids);
        Map<Long, List<LogicAutoReplyWechatNickNameDto>> replyWechatMap = replyWechatList.stream()
                .collect(Collectors.groupingBy(it -> it.getAutoReplyId()));

        // The user ids are not deduplicated; the map below is keyed by user id.
        List<Long> userIds = list.stream().map(it -> it.getUpdateBy()).collect(Collectors.toList());
        List<User> userList = userMapper.selectByIds(userIds);
        Map<Long, User> userMap = userList.stream().collect(Collectors.toMap(it -> it.getId(), it -> it));

        List<FriendKeywordReplyDetailResp> result = Lists.newArrayListWithCapacity(list.size());
        List<AutoReplyMessageDto> allMessages = Lists.newArrayList();
        for (LogicAutoReply reply : list) {
            LogicAutoReplyWord word = null;
            List<LogicAutoReplyWord> wordList = replyWordMap.get(reply.getId());
            // Only the first keyword row of a reply is shown.
            if (wordList != null && wordList.size() > 0) {
                word = wordList.get(0);
            }

            List<LogicAutoReplyWechatNickNameDto> wechats = replyWechatMap.get(reply.getId());
            User user = userMap.get(reply.getUpdateBy());

            // Messages are parsed per reply, and the same objects are both attached to the
            // response and collected for the batch fill below.
            List<AutoReplyMessageDto> replyMessage = replyMessageDtoService.parseAutoReplyMessageDtoList(reply);
            allMessages.addAll(replyMessage);

            FriendKeywordReplyDetailResp resp = toDetailResp(reply, word, wechats, user);
            resp.setReplyMessage(replyMessage);
            result.add(resp);
        }

        // fillAutoReplyMessageDtoList returns nothing, so its effect reaches the responses only
        // through the objects collected in allMessages. It must run before the result is returned.
        replyMessageDtoService.fillAutoReplyMessageDtoList(allMessages);

        return result;
    }

}
