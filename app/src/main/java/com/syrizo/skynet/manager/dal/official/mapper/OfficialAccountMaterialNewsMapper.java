/*
 * Fetches news-material summaries for many ids; extends no Mapper, so offers no generic CRUD.
 */
package com.syrizo.skynet.manager.dal.official.mapper;

import com.syrizo.skynet.manager.dal.material.dto.OfficialNewsMaterialDto;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 公众号图文素材 (official_account_material_news)
 */
public interface OfficialAccountMaterialNewsMapper {

    /**
     * Accepts any Collection, bound as ids.
     */
    List<OfficialNewsMaterialDto> queryMaterialInfoByIds(@Param("ids") Collection<Long> ids);
}
