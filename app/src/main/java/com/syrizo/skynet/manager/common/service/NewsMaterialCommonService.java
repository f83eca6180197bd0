/*
 * Declares a batch lookup of official news material details that accepts any collection of
 * material ids.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;

import java.util.Collection;
import java.util.List;

public interface NewsMaterialCommonService {
    List<OfficialNewsMaterialDto> queryOfficialMaterialInfoByIds(Collection<Long> materialIds);
}
