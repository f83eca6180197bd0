/*
 * Manages URL whitelist host records scoped to the logged-in user's business customer. Saving
 * stamps the customer, a live flag and the creator onto the DTO before the insert-or-update.
 * Deleting finds a matching live row and flags it as deleted instead of removing it. Listing runs
 * a paged query, then adds each row's creator names. Every method reads ids from
 * LoginUtils.getCurrentUser(), so the calling thread needs a login context; the operatorId
 * argument is only logged.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.utils.lang.BeanUtil;
import com.syrizo.skynet.manager.common.dto.req.UrlWhiteHostOpReq;
import com.syrizo.skynet.manager.common.service.UrlService;
import com.syrizo.skynet.manager.common.service.UserCommonService;
import com.syrizo.skynet.manager.common.utils.LoginUtils;
import com.syrizo.skynet.manager.dal.permission.entity.User;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostDto;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteHostQueryReq;
import com.syrizo.skynet.manager.dal.url.dto.UrlWhiteRespDto;
import com.syrizo.skynet.manager.dal.url.entity.UrlWhiteHost;
import com.syrizo.skynet.manager.dal.url.entity.UrlWhiteHostCriteria;
import com.syrizo.skynet.manager.dal.url.mapper.UrlWhiteHostMapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UrlServiceImpl implements UrlService {

    private static final Logger log = LoggerFactory.getLogger(UrlServiceImpl.class);

    @Autowired
    UrlWhiteHostMapper urlWhiteHostMapper;

    @Autowired
    private UserCommonService userCommonService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void save(UrlWhiteHostDto host, Long operatorId) {
        log.info("save urlWhiteHost with host={},operatorId={}", host, operatorId);
        // Validation sees the caller's values, and then the customer id, deleted flag and creator
        // set below overwrite whatever the caller supplied.
        host.validate();
        host.setCustomerId(LoginUtils.getCurrentUser().getBusinessCustomerId());
        host.setIsDeleted(0);
        host.setCreatedBy(LoginUtils.getCurrentUser().getId());
        urlWhiteHostMapper.insertOrUpdate(host);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void delete(UrlWhiteHostOpReq req, Long operatorId) {
        log.info("delete urlWhiteHost with req={},operatorId={}", req, operatorId);

        req.validate();

        UrlWhiteHostCriteria condition = new UrlWhiteHostCriteria();
        // Matching is limited to the caller's customer and to rows whose deleted flag is 0, so
        // rows already deleted or owned by another customer are not touched. Id and url narrow the
        // match only when given; with neither set, every live row of the customer matches.
        UrlWhiteHostCriteria.Criteria conditionCriteria = condition.createCriteria()
                .andCustomerIdEqualTo(LoginUtils.getCurrentUser().getBusinessCustomerId())
                .andIsDeletedEqualTo(0);
        if(req.getId() != null) {
            conditionCriteria.andIdEqualTo(req.getId());
        }
        if(StringUtils.isNotBlank(req.getUrl())) {
            conditionCriteria.andUrlEqualTo(req.getUrl());
        }
        List<UrlWhiteHost> urlWhiteHosts = urlWhiteHostMapper.selectByExample(condition);
        // Only the first returned row is flagged. A new entity carrying just id, flag and creator
        // is passed so the selective update changes only those fields.
        if(CollectionUtils.isEmpty(urlWhiteHosts)) return;

        UrlWhiteHost host = new UrlWhiteHost();
        host.setId(urlWhiteHosts.get(0).getId());
        host.setIsDeleted(1);
        host.setCreatedBy(LoginUtils.getCurrentUser().getId());
        urlWhiteHostMapper.updateByPrimaryKeySelective(host);

    }

    @Override
    public  List<UrlWhiteRespDto> queryList(UrlWhiteHostQueryReq req) {
        log.info("queryList urlWhiteHost with req={}", req);
        req.validate();
        req.setCustomerId(LoginUtils.getCurrentUser().getBusinessCustomerId());
        List<UrlWhiteHost> list = urlWhiteHostMapper.queryByCondition(req);
        // The total and the current page size are written back into the request's page object, so
        // the caller reads paging figures from the request it passed in.
        if(req.getPageDto() != null) {
            req.getPageDto().setCount(urlWhiteHostMapper.countByCondition(req));
            req.getPageDto().setCurPageCount(list.size());
        }
        List<UrlWhiteRespDto> result = Lists.newArrayList();
        if(CollectionUtils.isNotEmpty(list)) {
            // Creator ids are gathered once and put into a set, so a creator shared by several
            // rows is fetched in a single batch call. Rows without a creator are skipped here and
            // end up with no names.
            List<Long> userIds = list.stream().filter(t -> Objects.nonNull(t.getCreatedBy())).map(UrlWhiteHost::getCreatedBy).collect(Collectors.toList());
            Map<Long, User> userByUids = userCommonService.getUserByUids(Sets.newHashSet(userIds));
            for (UrlWhiteHost whiteHost : list) {
                UrlWhiteRespDto whiteRespDto = BeanUtil.convert(whiteHost, UrlWhiteRespDto.class);
                // A creator missing from the lookup leaves both name fields unset, and the row is
                // still returned.
                User user = userByUids.get(whiteHost.getCreatedBy());
                if (Objects.nonNull(user)) {
                    whiteRespDto.setCreateNickName(user.getNickName());
                    whiteRespDto.setCreateUserName(user.getName());
                }
                result.add(whiteRespDto);
            }
        }
        return result;
    }
}
