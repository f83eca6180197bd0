package com.syrizo.skynet.manager.common.service;

import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.skynet.manager.common.dto.AreaRespDto;
import com.syrizo.skynet.manager.common.dto.resp.SimpleAreaInfo;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 地区接口
 */
public interface AreaService {

    /**
     * 获取所有省份
     * @return
     */
    List<IdAndNameDto> getAllProvince();

    /**
     * 获取所有地级市
     * @return
     */
    List<IdAndNameDto> getAllCity();

    /**
     * 获取地理信息
     * @param areaId
     * @return
     */
    IdAndNameDto getArea(Long areaId);

    /**
     * 获取地理信息列表
     * @param areaIds
     * @return
     */
    List<IdAndNameDto> getAreaList(Collection<Long> areaIds);

    /**
     * 获取完整地址
     * @param areaId
     * @return
     */
    List<IdAndNameDto> getFullAreaList(Long areaId);

    /**
     * 批量查询完整地址
     * @param areaIds
     * @return
     */
    Map<Long, List<IdAndNameDto>> getFullAreaMap(Collection<Long> areaIds);

    /**
     * 获取子地址列表
     * @param parentId
     * @return
     */
    List<IdAndNameDto> getChildrenAreaList(Long parentId);

    /**
     * 批量获取子地址
     * @param parentIds
     * @return
     */
    Map<Long, List<IdAndNameDto>> getChildrenAreaMap(Collection<Long> parentIds);

    /**
     * Param: [nameOrCode]
     * Return: java.util.List<IdAndNameDto>
     * Description: 根据地址名称模糊查询
     */
    List<IdAndNameDto> queryByName(String nameOrCode);
    /**
    * @Description 根据父节点查询子节点
    **/
    Map<Long,List<AreaRespDto>> getAllChildrenDetails(Collection<Long> parentIds,Integer level);

    /**
     * Single-parent form of getAllChildrenDetails, with the same level argument.
     */
    List<AreaRespDto> getAllChildrenDetail(Long parentId,Integer level);
    /**
    * @Description 获取地区详情
    **/
    AreaRespDto getAreaDetail(Long id);

    /**
     * Batch form of getAreaDetail, looked up by id; getAreaDetailsByCodes is the lookup by code.
     */
    List<AreaRespDto> getAreaDetailList(Collection<Long> ids);
    /**
    * @Description 获取地区完整地址
    **/
    List<AreaRespDto> getFullAreaDetail(String areaCode);
    /**
    * @Description 批量获取地区完整地址
    **/
    Map<String,List<AreaRespDto>> getFullAreaDetailMap(Collection<String> areaCodes);
    /**
    * @Description 根据code获取地区详情
    **/
    AreaRespDto getAreaDetailByCode(String areaCode);
    /**
    * @Description 根据code批量获取地区详情
    **/
    Map<String,AreaRespDto> getAreaDetailsByCodes(Collection<String> areaCodes);
    /**
    * @Description 根据层级获取所有地区信息
    **/
    List<SimpleAreaInfo> getAllSimpleArea(Integer level);

}
