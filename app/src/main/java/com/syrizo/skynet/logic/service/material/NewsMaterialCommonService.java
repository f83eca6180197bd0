/*
 * Contract for fetching official news material details for a collection of ids, returned as
 * data-layer objects.
 */
package com.syrizo.skynet.logic.service.material;

import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;

import java.util.Collection;
import java.util.List;

public interface NewsMaterialCommonService {
    List<OfficialNewsMaterialDto> queryOfficialMaterialInfoByIds(Collection<Long> officialNewsIds);
}
