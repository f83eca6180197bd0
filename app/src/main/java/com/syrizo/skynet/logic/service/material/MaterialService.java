/*
 * Contract for loading material records by id and looking up a media file's duration by its URL.
 */
package com.syrizo.skynet.logic.service.material;

import com.syrizo.skynet.logic.service.material.dto.MaterialDto;

import java.util.List;

public interface MaterialService {
    List<MaterialDto> getMaterials(List<Long> ids);

    /**
     * 根据url获取素材时长，查不到时返回-1
     */
    int getDurationByUrl(String url);
}
