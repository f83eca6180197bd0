package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.common.dto.resp.SimpleMaterialRespDto;
import com.syrizo.skynet.logic.dal.material.entity.Material;
import com.syrizo.skynet.manager.dal.material.entity.MaterialFile;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Material lookups shared across modules; file info is keyed by file key, and the simple list is
 * queried by material id.
 */
public interface CommonMaterialService {
    /**
     * 查询素材
     * @param materialId
     * @return
     */
    Material getMaterial(Long materialId);
    /**
     * 移动素材到指定分组
     * @param materialIds
     * @param groupId
     * @param userId
     */
    void moveGroup(List<Long> materialIds,Long groupId,Long userId);
    /**
     * 查询素材文件信息
     * @param fileKeys
     * @return
     */
    Map<String,MaterialFile> getMaterialFileInfo(Set<String> fileKeys);
    /**
     * 查询素材
     * @param ids
     * @return
     */
    List<SimpleMaterialRespDto> getMaterialSimpleList(Set<Long> ids);
}
