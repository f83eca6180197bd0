/*
 * Serves official-news lookups by logging the requested ids and passing them straight to the
 * mapper, returning early when there is nothing to look up.
 */
package com.syrizo.skynet.logic.service.material.impl;

import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;
import com.syrizo.skynet.manager.dal.official.mapper.OfficialAccountMaterialNewsMapper;
import com.syrizo.skynet.logic.service.material.NewsMaterialCommonService;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NewsMaterialCommonServiceImpl implements NewsMaterialCommonService{
    private static final Logger log = LoggerFactory.getLogger(NewsMaterialCommonServiceImpl.class);

    @Autowired
    private OfficialAccountMaterialNewsMapper officialAccountMaterialNewsMapper;

    @Override
    public List<OfficialNewsMaterialDto> queryOfficialMaterialInfoByIds(Collection<Long> officialNewsIds) {
        log.info("query official news info with officialNewsIds={}", officialNewsIds);
        // Null or empty input returns an immutable empty list and skips the mapper, so the mapper
        // is only called with at least one id.
        if (CollectionUtils.isEmpty(officialNewsIds)){
            return Collections.emptyList();
        }
        // The mapper's list is returned as is, with no reordering, filtering or de-duplication
        // applied here.
        return officialAccountMaterialNewsMapper.queryMaterialInfoByIds(officialNewsIds);
    }
}
