/*
 * Shared operations on WeChat accounts bound to system users. It groups each user's bound accounts
 * into response objects, unbinds a user's accounts through the mapper, and lists accounts by
 * WeChat id or by business customer. It also merges alias data from two tables and decides whether
 * the logged-in user may manage a WeChat id. The permission check combines direct binding with the
 * node tree from UserRoleCommonService: a user may manage their own accounts and any account whose
 * owner sits in a node under their current role.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.syrizo.skynet.manager.common.dto.CurrentUserInfo;
import com.syrizo.skynet.manager.common.dto.resp.WechatAccountRespDto;
import com.syrizo.skynet.manager.common.service.UserRoleCommonService;
import com.syrizo.skynet.manager.common.service.WechatAccountCommonService;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.manager.dal.permission.mapper.UserMapper;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfo;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAliasInfoCriteria;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAliasInfoMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微信账号公共服务类
 *
 */
@Service
public class
WechatAccountCommonServiceImpl implements WechatAccountCommonService {

    private static final Logger log = LoggerFactory.getLogger(WechatAccountCommonServiceImpl.class);

    @Autowired
    private WechatAccountMapper wechatAccountMapper;

    @Autowired
    private WechatAliasInfoMapper wechatAliasInfoMapper;

    @Autowired
    private UserRoleCommonService userRoleCommonService;

    @Autowired
    private UserMapper userMapper;

    /**
     * 根据用户ID列表 获取绑定的微信号信息
     *
     * @param userIds 用户列表
     * @return 绑定的微信号信息 userId与绑定的微信号信息集合列表
     */
    @Override
    public Map<Long, List<WechatAccountRespDto>> getBindingWechatAccountByUserIds(Collection<Long> userIds) {
        // A null or empty collection fails fast with IllegalArgumentException instead of returning
        // an empty map.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(userIds), "用户列表为空");

        List<WechatAccount> wechatAccountList = wechatAccountMapper.queryListByUserIds(userIds);
        // Users with no bound account get no key in the result. groupingBy throws
        // NullPointerException if an account's user id is null.
        Map<Long, List<WechatAccount>> userIdWechatAccountsMap = wechatAccountList.stream().collect(Collectors.groupingBy(WechatAccount::getUserId));
        Map<Long, List<WechatAccountRespDto>> result = Maps.newHashMapWithExpectedSize(userIdWechatAccountsMap.size());

        for (Map.Entry<Long, List<WechatAccount>> entry : userIdWechatAccountsMap.entrySet()) {
            List<WechatAccountRespDto> wechatAccountRespDtos = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(entry.getValue())) {
                for (WechatAccount wechatAccount : entry.getValue()) {
                    WechatAccountRespDto respDto = new WechatAccountRespDto();
                    respDto.setWechatId(wechatAccount.getWechatId());
                    respDto.setNickName(wechatAccount.getNickName());
                    respDto.setWechatAlias(wechatAccount.getAlias());
                    // Type and sex become text by string concatenation, so a null value turns into
                    // the text "null", not null.
                    respDto.setType(wechatAccount.getType() + "");
                    respDto.setSex(wechatAccount.getSex() + "");
                    respDto.setArea(wechatAccount.getArea());
                    wechatAccountRespDtos.add(respDto);
                }

                result.put(entry.getKey(), wechatAccountRespDtos);
            }
        }

        return result;
    }

    /**
     * 根据用户ID 解绑对应微信号
     *
     * @param userId 用户ID
     */
    @Override
    public void unbindingWechatAccountsByUserId(Long userId) {
        log.info("unbind wechatAccount with userId={}", userId);
        // The check runs after logging, so a null id is logged before IllegalArgumentException is
        // thrown.
        Preconditions.checkArgument(null != userId, "用户ID为空");
        wechatAccountMapper.clearUserId(userId);
    }

    @Override
    public List<WechatAccount> list(Collection<String> wechatIds) {
        // A null or empty input returns an immutable empty list without querying.
        if (CollectionUtils.isEmpty(wechatIds)) {
            return Collections.emptyList();
        }
        // 获取满足条件的结果集
        List<WechatAccount> wechatAccountList = wechatAccountMapper.queryListByWechatIds(wechatIds);
        return wechatAccountList;
    }

    /**
     * 查询自己所属客户内的所有微信
     */
    @Override
    public Set<String> queryOwnBusinessCustomerAllWechatAccount(Long businessCustomerId) {
        Set<String> wechatIdSet = new HashSet<>();
        // A null customer id yields a new empty set. Otherwise the mapper's set is returned as it
        // comes.
        if (businessCustomerId == null) {
            return wechatIdSet;
        }
        wechatIdSet = wechatAccountMapper.queryBusinessCustomerAllWechatAccount(businessCustomerId);

        return wechatIdSet;
    }

    /**
     * 根据微信号集合查询对应返回微信号别名
     */
    @Override
    public Map<String, String> getWechatAliasByWechatIds(List<String> wechatIdList) {
        WechatAliasInfoCriteria aliasInfoCriteria = new WechatAliasInfoCriteria();
        aliasInfoCriteria.createCriteria().andWechatIdIn(wechatIdList);
        List<WechatAliasInfo> wechatAliasInfos = wechatAliasInfoMapper.selectByExample(aliasInfoCriteria);
        // Account aliases are read only when at least one alias-info row matched. If none did, the
        // result is an immutable empty map even when accounts exist.
        if (CollectionUtils.isNotEmpty(wechatAliasInfos)) {
            Map<String, String> resultMap = Maps.newHashMap();
            for (WechatAliasInfo aliasInfo : wechatAliasInfos) {
                resultMap.put(aliasInfo.getWechatId(), aliasInfo.getAlias());
            }
            List<WechatAccount> wechatAccounts = wechatAccountMapper.queryListByWechatIds(wechatIdList);
            if (CollectionUtils.isNotEmpty(wechatAccounts)) {
                Map<String, String> accountMap = Maps.newHashMap();
                for (WechatAccount wechatAccount : wechatAccounts) {
                    accountMap.put(wechatAccount.getWechatId(), wechatAccount.getAlias());
                }
                // putAll lets the account table win. If id a has alias x in alias-info and y on
                // the account, the result maps a to y. Accounts with no alias-info row are added
                // as well.
                resultMap.putAll(accountMap);
            }
            return resultMap;
        }
        return Collections.emptyMap();
    }

    @Override
    public boolean checkWechatManagePermission(CurrentUserInfo currentUserInfo, String wechatId) {
        // A missing login, a missing current role or a blank id denies access before any query
        // runs.
        if (currentUserInfo == null || currentUserInfo.getCurRole() == null || StringUtils.isBlank(wechatId)) {
            return false;
        }

        Long userId = currentUserInfo.getId();
        log.info("checkWechatManagePermission, userId = {}", userId);
        Set<String> bindWechatIds = wechatAccountMapper.queryWechatIdsByUserIds(Lists.newArrayList(userId));
        // A WeChat id bound to the user grants access without resolving the node tree.
        if (CollectionUtils.isNotEmpty(bindWechatIds) && bindWechatIds.contains(wechatId)) {
            // 自己的微信号
            return true;
        }

        // Managed nodes include all descendants, so an owner anywhere below a managed node
        // qualifies. This call also writes the user's business customer id into the login context.
        Set<Long> managerNodeIds = userRoleCommonService.getUserRoleManageNodeId(userId, currentUserInfo.getCurRole().getRoleId(), true);
        if (CollectionUtils.isEmpty(managerNodeIds)) {
            return false;
        }

        // The account's owner is found by WeChat id. With no owner there is no node to compare,
        // and access is denied.
        User user = userMapper.queryByWechatId(wechatId);
        if (user == null) {
            return false;
        }
        // Access is granted only when the owner's node id is in the managed set.
        if (managerNodeIds.contains(user.getNodeId())) {
            return true;
        }

        return false;
    }
}
