/*
 * Keeps one auto-remark friend configuration per WeChat account within a business customer, and
 * lets callers create or edit it, list it by page, view its detail and switch it on or off.
 * addOrMod and toggle both load the row by business customer id and WeChat id, then write it back
 * inside a transaction. list counts matching rows first and only then fetches the joined rows,
 * converting each through the one-argument converter. detail loads the config, the WeChat account
 * and the last updating user separately and merges them through the three-argument converter. Both
 * converters build the same wechat, content and updator response shape.
 */
package com.syrizo.skynet.logic.service.wechat.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.logic.dal.reply.dto.AutoRemarkFriendConfigDto;
import com.syrizo.skynet.logic.dal.reply.dto.AutoRemarkFriendListParams;
import com.syrizo.skynet.logic.dal.reply.entity.LogicAutoRemarkFriendConfig;
import com.syrizo.skynet.logic.dal.reply.mapper.LogicAutoRemarkFriendConfigMapper;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.logic.dal.user.mapper.UserMapper;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatAccount;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatAccountMapper;
import com.syrizo.skynet.logic.service.common.dto.resp.OperatorResp;
import com.syrizo.skynet.logic.service.common.dto.resp.WechatResp;
import com.syrizo.skynet.logic.service.wechat.WechatAutoRemarkFriendService;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendDetailReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendEditReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendListReq;
import com.syrizo.skynet.logic.service.wechat.dto.req.AutoRemarkFriendToggleReq;
import com.syrizo.skynet.logic.service.wechat.dto.resp.AutoRemarkFriendDetailRespDto;
import com.syrizo.skynet.logic.service.wechat.dto.resp.AutoRemarkFriendListResp;
import com.syrizo.skynet.logic.service.wechat.dto.resp.AutoRemarkFriendResp;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WechatAutoRemarkFriendServiceImpl implements WechatAutoRemarkFriendService {

    private static final Logger log = LoggerFactory.getLogger(WechatAutoRemarkFriendServiceImpl.class);

    @Autowired
    private WechatAccountMapper wechatAccountMapper;
    @Autowired
    private UserMapper userMapper;
    /**
     * Reads and writes the config rows; queryByWechatId is the lookup shared by addOrMod, detail
     * and toggle.
     */
    @Autowired
    private LogicAutoRemarkFriendConfigMapper logicAutoRemarkFriendConfigMapper;

    /**
     * Upserts the config for one WeChat account and returns its id. Argument checks throw
     * IllegalArgumentException before anything is written, and any exception rolls back the write.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long addOrMod(AutoRemarkFriendEditReq params) {
        log.info("addOrMod WechatAutoRemarkFriend with params={}", params);
        Preconditions.checkArgument(params != null, "参数为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不可为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不可为空");
        // With a single argument, isNoneBlank rejects null, empty and whitespace-only ids.
        Preconditions.checkArgument(StringUtils.isNoneBlank(params.getWechatId()), "wechatId不可为空");
        Preconditions.checkArgument(StringUtils.isNoneBlank(params.getFormat()), "format不可为空");
        // Reaching this check means format is already known to be non-blank, so length() cannot
        // hit null; it counts UTF-16 chars, not bytes.
        Preconditions.checkArgument(params.getFormat().length() <= 128, "备注信息不可超过128个字符");

        // One timestamp is shared so that a newly created row gets identical create and update
        // times.
        Date now = new Date();
        // Reusing the existing row for this customer and WeChat id turns repeated saves into
        // updates rather than extra rows.
        LogicAutoRemarkFriendConfig config = this.logicAutoRemarkFriendConfigMapper.queryByWechatId(params.getBusinessCustomerId(), params.getWechatId());
        // Creator fields are set only on new rows, so later edits keep the original creator and
        // creation time.
        if (config == null) {
            config = new LogicAutoRemarkFriendConfig();
            config.setBusinessCustomerId(params.getBusinessCustomerId());
            config.setCreateBy(params.getOperatorId());
            config.setCreateTime(now);
            config.setWechatId(params.getWechatId());
        }
        if (params.getEnabled() != null) {
            config.setEnabled(params.getEnabled() ? 1 : 0);
        }
        // A missing enabled flag means enabled. For example, re-saving a disabled config without
        // the flag turns it back on.
        if (params.getEnabled() == null) {
            config.setEnabled(1);
        }

        // The time window and format are overwritten on every save, so a null start or end time
        // clears the stored value.
        config.setStartTime(params.getStartTime());
        config.setEndTime(params.getEndTime());
        config.setFormat(params.getFormat());
        config.setUpdateBy(params.getOperatorId());
        config.setUpdateTime(now);
        // An id on the loaded entity shows the row already exists. The full update writes every
        // column, unlike toggle's selective update.
        if (config.getId() != null) {
            this.logicAutoRemarkFriendConfigMapper.updateByPrimaryKey(config);
        } else {
            this.logicAutoRemarkFriendConfigMapper.insert(config);
        }
        return config.getId();
    }

    /**
     * Returns one page of configs plus paging totals, restricted to the user ids the request
     * carries.
     */
    @Override
    public AutoRemarkFriendListResp list(AutoRemarkFriendListReq params) {
        log.info("query WechatAutoRemarkFriend list with params={}", params);
        Preconditions.checkArgument(params != null, "参数为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不可为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不可为空");

        // With no user ids, the method returns an empty list and skips both queries. The log
        // message describes this set as the operator's managed users.
        if (CollectionUtils.isEmpty(params.getUserIds())) {
            log.info("操作者管辖的用户id集合为空，无返回数据。");
            return emptyAutoRemarkFriendListResp();
        }

        AutoRemarkFriendListParams queryParams = new AutoRemarkFriendListParams();
        queryParams.setUserIds(params.getUserIds());
        queryParams.setBusinessCustomerId(params.getBusinessCustomerId());
        queryParams.setWechatId(params.getWechatId());
        queryParams.setEffectiveStartTime(params.getEffectiveStartTime());
        queryParams.setEffectiveEndTime(params.getEffectiveEndTime());
        queryParams.setUserId(params.getUserId());
        queryParams.setUpdateStartTime(params.getUpdateStartTime());
        queryParams.setUpdateEndTime(params.getUpdateEndTime());
        queryParams.setTimeSort(params.getTimeSort());
        queryParams.setPageDto(params.getPageDto());
        queryParams.setQuery(params.getQuery());

        // Counting first avoids running the list query when nothing matches.
        int count = this.logicAutoRemarkFriendConfigMapper.countList(queryParams);
        if (count <= 0) {
            log.info("没有符合条件的查询结果");
            return emptyAutoRemarkFriendListResp();
        }

        List<AutoRemarkFriendConfigDto> configs = this.logicAutoRemarkFriendConfigMapper.queryList(queryParams);
        List<AutoRemarkFriendDetailRespDto> list = Lists.newArrayListWithCapacity(configs.size());
        // Rows are converted in the order queryList returns them, so the mapper's sort (timeSort)
        // carries through.
        for (AutoRemarkFriendConfigDto dto : configs) {
            AutoRemarkFriendDetailRespDto respDto = newWechatAutoRemarkFriendDto(dto);
            list.add(respDto);
        }

        // The request's own PageDto is filled in and returned. For example, 45 matches with a
        // 20-row page give count 45 and curPageCount 20.
        if (params.getPageDto() != null) {
            params.getPageDto().setCount(count);
            params.getPageDto().setCurPageCount(configs.size());
        }

        AutoRemarkFriendListResp result = new AutoRemarkFriendListResp();
        result.setList(list);
        result.setPageDto(params.getPageDto());
        return result;
    }

    /**
     * The empty result carries a fresh PageDto, so the caller's paging input is not echoed back on
     * these paths.
     */
    private AutoRemarkFriendListResp emptyAutoRemarkFriendListResp() {
        AutoRemarkFriendListResp resp = new AutoRemarkFriendListResp();
        resp.setList(Collections.emptyList());
        resp.setPageDto(new PageDto());
        return resp;
    }

    /**
     * Fails with IllegalArgumentException when no config exists or the WeChat account cannot be
     * found.
     */
    @Override
    public AutoRemarkFriendDetailRespDto detail(AutoRemarkFriendDetailReq params) {
        log.info("get WechatAutoRemarkFriend detail with params={}", params);
        Preconditions.checkArgument(params != null, "参数为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "businessCustomerId不可为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不可为空");
        Preconditions.checkArgument(StringUtils.isNoneBlank(params.getWechatId()), "wechatId不可为空");

        LogicAutoRemarkFriendConfig config = this.logicAutoRemarkFriendConfigMapper.queryByWechatId(params.getBusinessCustomerId(), params.getWechatId());
        Preconditions.checkArgument(config != null, "该微信号没有可用的配置，请先创建");
        WechatAccount account = this.wechatAccountMapper.queryByWechatId(config.getWechatId());//查询微信号
        Preconditions.checkArgument(account != null, "该微信号不存在或已删除");
        // The updater may be missing; the converter then leaves the username and nickname unset
        // rather than failing.
        User user = this.userMapper.selectByPrimaryKey(config.getUpdateBy());//查询修改者
        return newWechatAutoRemarkFriendDto(config, account, user);
    }

    /**
     * Flips only the enabled flag of an existing config and returns the requested value, not a
     * value re-read from storage.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Boolean toggle(AutoRemarkFriendToggleReq params) {
        log.info("toggle WechatAutoRemarkFriend with params={}", params);
        Preconditions.checkArgument(params != null, "参数为空");
        Preconditions.checkArgument(params.getOperatorId() != null, "operatorId不可为空");
        Preconditions.checkArgument(params.getBusinessCustomerId() != null, "merchantId不可为空");
        Preconditions.checkArgument(params.getNodeId() != null, "nodeId不可为空");
        Preconditions.checkArgument(StringUtils.isNoneBlank(params.getWechatId()), "wechatId不可为空");
        Preconditions.checkArgument(params.getEnabled() != null, "enabled不可为空");

        LogicAutoRemarkFriendConfig config = this.logicAutoRemarkFriendConfigMapper.queryByWechatId(params.getBusinessCustomerId(), params.getWechatId());
        // Unlike addOrMod, toggle never creates a row, so a config must have been saved first.
        Preconditions.checkArgument(config != null, "该微信号没有可用的配置，请先创建");
        config.setEnabled(params.getEnabled() ? 1 : 0);
        config.setUpdateBy(params.getOperatorId());
        config.setUpdateTime(new Date());
        // The selective update is used here, while addOrMod uses the full update.
        this.logicAutoRemarkFriendConfigMapper.updateByPrimaryKeySelective(config);
        return params.getEnabled();
    }

    /**
     * Builds the detail response from separately loaded entities. content and updator are always
     * set, and the account and user fields are filled only when those lookups found something.
     */
    private AutoRemarkFriendDetailRespDto newWechatAutoRemarkFriendDto(LogicAutoRemarkFriendConfig config, WechatAccount wechatAccount, User user) {
        WechatResp wechat = new WechatResp();
        wechat.setId(config.getWechatId());
        if (wechatAccount != null) {
            wechat.setAlias(wechatAccount.getAlias());
            wechat.setNickname(wechatAccount.getNickName());
        }

        AutoRemarkFriendResp content = new AutoRemarkFriendResp();
        // Any non-zero stored flag reads as enabled.
        content.setEnabled(config.getEnabled() != 0);
        content.setFormat(config.getFormat());
        content.setId(config.getId());
        content.setStartTime(config.getStartTime());
        content.setEndTime(config.getEndTime());

        OperatorResp updator = new OperatorResp();
        updator.setId(config.getUpdateBy());
        updator.setOperateTime(config.getUpdateTime());
        if (user != null) {
            updator.setNickname(user.getNickName());
            updator.setUsername(user.getName());
        }

        AutoRemarkFriendDetailRespDto result = new AutoRemarkFriendDetailRespDto();
        result.setWechat(wechat);
        result.setContent(content);
        result.setUpdator(updator);
        return result;
    }

    /**
     * Builds one list entry from a joined row. content is null when the row has no config id, and
     * updator is null when updateBy is null, so consumers of list must check both.
     */
    private AutoRemarkFriendDetailRespDto newWechatAutoRemarkFriendDto(AutoRemarkFriendConfigDto config) {
        WechatResp wechat = new WechatResp();
        wechat.setId(config.getWechatId());
        wechat.setAlias(config.getWechatAlias());
        wechat.setNickname(config.getWechatNickname());

        AutoRemarkFriendResp content = null;
        if (config.getId() != null) {
            content = new AutoRemarkFriendResp();
            content.setId(config.getId());
            // The enabled flag is read only inside the id check, on rows that carry a config.
            content.setEnabled(config.getEnabled() != 0);
            content.setFormat(config.getFormat());
            content.setStartTime(config.getStartTime());
            content.setEndTime(config.getEndTime());
        }

        OperatorResp updator = null;
        if (config.getUpdateBy() != null) {
            updator = new OperatorResp();
            updator.setId(config.getUpdateBy());
            updator.setOperateTime(config.getUpdateTime());
            updator.setNickname(config.getUserNickname());
            updator.setUsername(config.getUsername());
        }

        AutoRemarkFriendDetailRespDto result = new AutoRemarkFriendDetailRespDto();
        result.setWechat(wechat);
        result.setContent(content);
        result.setUpdator(updator);
        return result;
    }
}
