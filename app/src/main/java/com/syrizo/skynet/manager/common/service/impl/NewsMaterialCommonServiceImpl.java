/*
 * Looks up official-account news material details for a batch of ids with one mapper query, and
 * skips the database when no ids are given.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.NewsMaterialCommonService;
import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;
import com.syrizo.skynet.manager.dal.official.mapper.OfficialAccountMaterialNewsMapper;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NewsMaterialCommonServiceImpl implements NewsMaterialCommonService {


    private static final Logger log = LoggerFactory.getLogger(NewsMaterialCommonServiceImpl.class);

    @Autowired
    private OfficialAccountMaterialNewsMapper officialAccountMaterialNewsMapper;
    @Override
    public List<OfficialNewsMaterialDto> queryOfficialMaterialInfoByIds(Collection<Long> officialNewsIds) {
        log.info("query official news info with officialNewsIds={}", officialNewsIds);
        // Null or empty input returns the shared immutable empty list, so callers must not add to
        // the result in that case; otherwise the mapper's list is returned as is.
        if (CollectionUtils.isEmpty(officialNewsIds)) {
            return Collections.emptyList();
        }
        return officialAccountMaterialNewsMapper.queryMaterialInfoByIds(officialNewsIds);
    }
}
