/*
 * Loads materials by id from two tables, the main material table and the recycle table, and turns
 * each row into a DTO whose content is the text for text materials and the URL for all others. For
 * voice and video items it collects the distinct URLs, hashes each with MD5Utils.MD5Encode8, and
 * fetches all their durations in one batch query keyed by hash. getDurationByUrl does the same
 * lookup for a single URL through a per-hash mapper query. Both methods look durations up by this
 * hashed form of the URL, so they must use the same hash function.
 */
package com.syrizo.skynet.logic.service.material.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.syrizo.common.utils.MD5Utils;
import com.syrizo.skynet.logic.dal.material.entity.Material;
import com.syrizo.skynet.logic.dal.material.entity.MaterialCriteria;
import com.syrizo.skynet.logic.dal.material.entity.MaterialRecycle;
import com.syrizo.skynet.logic.dal.material.entity.MaterialRecycleCriteria;
import com.syrizo.skynet.logic.dal.material.mapper.MaterialMapper;
import com.syrizo.skynet.logic.dal.material.mapper.MaterialRecycleMapper;
import com.syrizo.skynet.logic.service.common.enums.MaterialTypeEnum;
import com.syrizo.skynet.logic.service.material.MaterialService;
import com.syrizo.skynet.logic.service.material.dto.MaterialDto;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MaterialServiceImpl implements MaterialService {
    private static final Logger log = LoggerFactory.getLogger(MaterialServiceImpl.class);

    @Autowired
    private MaterialMapper materialMapper;
    @Autowired
    private MaterialRecycleMapper materialRecycleMapper;

    @Override
    public List<MaterialDto> getMaterials(List<Long> ids) {
        log.info("query materials with ids={}", ids);
        // Null or empty input returns an immutable empty list without querying, so callers must
        // not add to the result.
        if (CollectionUtils.isEmpty(ids)) {
            return Collections.emptyList();
        }

        // A set, so a URL shared by several materials is hashed and queried only once.
        Set<String> urlList = Sets.newHashSet();

        List<MaterialDto> materialDtoList = Lists.newArrayList();

        MaterialCriteria materialCriteria = new MaterialCriteria();
        materialCriteria.createCriteria().andIdIn(ids);
        List<Material> materials = materialMapper.selectByExample(materialCriteria);
        materials.forEach(e -> {
            MaterialDto materialDto = new MaterialDto();
            materialDto.setId(e.getId());
            materialDto.setType(e.getmType());
            materialDto.setTitle(e.getTitle());
            if (MaterialTypeEnum.TXT.getValue().equals(e.getmType())){
                materialDto.setContent(e.getContent());
            } else {
                materialDto.setContent(e.getUrl());
                if (MaterialTypeEnum.VOICE.getValue().equals(e.getmType()) 
                        || MaterialTypeEnum.VIDEO.getValue().equals(e.getmType())){
                    urlList.add(e.getUrl());
                }
            }
            materialDtoList.add(materialDto);
        });

        // The same ids are also searched in the recycle table, and those rows are appended after
        // the main-table rows; an id present in both tables yields two DTOs.
        MaterialRecycleCriteria materialRecycleCriteria = new MaterialRecycleCriteria();
        materialRecycleCriteria.createCriteria().andIdIn(ids);
        List<MaterialRecycle> materialRecycles = materialRecycleMapper.selectByExample(materialRecycleCriteria);
        materialRecycles.forEach(e -> {
            MaterialDto materialDto = new MaterialDto();
            materialDto.setId(e.getId());
            materialDto.setType(e.getmType());
            materialDto.setTitle(e.getTitle());
            if (MaterialTypeEnum.TXT.getValue().equals(e.getmType())){
                materialDto.setContent(e.getContent());
            } else {
                materialDto.setContent(e.getUrl());
                if (MaterialTypeEnum.VOICE.getValue().equals(e.getmType())
                        || MaterialTypeEnum.VIDEO.getValue().equals(e.getmType())){
                    urlList.add(e.getUrl());
                }
            }
            materialDtoList.add(materialDto);
        });

        // 如果有音频或视频的素材，查询其中关联的素材时长
        if (CollectionUtils.isNotEmpty(urlList)) {
            // Maps each raw URL to its hash; toMap cannot meet a duplicate key here because the
            // set holds each URL only once.
            Map<String, String> urlMd5Map = urlList.stream().collect(Collectors.toMap(it -> it, url -> MD5Utils.MD5Encode8(url)));
            // A single batch query for all hashes, returning hash to duration.
            Map<String, Integer> durationMap = materialMapper.getDurationByUrlMd5List(urlMd5Map.values());

            // Walks every DTO, but only voice and video ones get a duration; text and other types
            // keep whatever default the DTO has.
            materialDtoList.forEach(e -> {
                if (MaterialTypeEnum.VOICE.getValue().equals(e.getType())
                        || MaterialTypeEnum.VIDEO.getValue().equals(e.getType())) {
                    // For voice and video the content field holds the URL set above, so it is the
                    // key into urlMd5Map.
                    String url = e.getContent();
                    String md5 = urlMd5Map.get(url);
                    // A URL with no entry in the hash map gets duration 0 instead of a failed
                    // lookup.
                    if (md5 == null) {
                        e.setDuration(0);
                        return;
                    }
                    // A hash missing from the batch result also becomes 0, whereas
                    // getDurationByUrl reports a missing duration as -1; callers of the two
                    // methods must handle different "not found" values.
                    Integer duration = durationMap.getOrDefault(md5, 0);
                    e.setDuration(duration);
                }
            });
        }

        return materialDtoList;
    }

    @Override
    public int getDurationByUrl(String url) {
        // Hashed exactly as in the batch path, so both methods hit the same keys.
        String urlMd5 = MD5Utils.MD5Encode8(url);
        Integer duration = materialMapper.getDurationByUrlMd5(urlMd5);
        // The mapper's null result is logged with both the URL and its hash to help trace the
        // missing row.
        if (duration == null) {
            log.warn("Failed getting duration by url={}, md5={}", url, urlMd5);
            return -1;
        }
        return duration;
    }
}
