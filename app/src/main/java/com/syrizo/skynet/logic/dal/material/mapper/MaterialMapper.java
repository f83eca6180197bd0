package com.syrizo.skynet.logic.dal.material.mapper;

import com.syrizo.skynet.logic.dal.material.entity.Material;
import com.syrizo.skynet.manager.dal.annotations.MapF2F;

import java.util.Collection;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * (Material)表数据库访问层
 */
public interface MaterialMapper extends Mapper<Material> {

    /**
     * 按地址MD5查询素材文件时长, 没有记录时返回null
     */
    Integer getDurationByUrlMd5(@Param("urlMd5") String urlMd5);

    /**
     * 按地址MD5批量查询素材文件时长: urlMd5 -> duration
     */
    @MapF2F
    Map<String, Integer> getDurationByUrlMd5List(@Param("urlMd5s") Collection<String> urlMd5s);
}
