/*
 * Serves area lookups (names, details, ancestor chains, child lists and trees) from in-memory
 * caches built from every row that areaMapper.selectAll returns. The first accessor that finds its
 * field unset runs the synchronized loadCache, which fills four read-only views: areas by id,
 * child lists by parent id, areas by tid text, and the full list. Parent links are not stored.
 * They are derived by ANDing an area id with the AreaLevel mask of the parent's level, and the
 * level number indexes AreaLevel (1 is province, 2 is city). Nothing in this class clears or
 * reloads the caches after a successful load.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.common.errorcode.CommonErrorCode;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.manager.common.dto.AreaRespDto;
import com.syrizo.skynet.manager.common.dto.resp.SimpleAreaInfo;
import com.syrizo.skynet.manager.common.service.AreaService;
import com.syrizo.skynet.manager.dal.common.entity.Area;
import com.syrizo.skynet.manager.dal.common.mapper.AreaMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AreaServiceImpl implements AreaService {

    private static final Logger log = LoggerFactory.getLogger(AreaServiceImpl.class);

    /**
     * 区域缓存
     */
    private volatile Map<Long, Area> cache;
    /**
     * 子区域缓存
     */
    private volatile Map<Long, List<Area>> subCache;
    /**
     * code区域缓存
     */
    private volatile Map<String, Area> codeCache;

    /**
     * 所有区域
     */
    private volatile List<Area> areaList;

    @Autowired
    private AreaMapper areaMapper;

    /**
     * <p>
     * 加载数据到缓存中
     * </p>
     */
    private synchronized void loadCache() {
        // Runs under the instance lock. A thread that waited here while another loaded finds cache
        // already set and returns, so selectAll runs once per successful load. The fields are
        // volatile, so a getter that sees a non-null field sees the fully built map.
        if (cache == null && subCache == null) {
            List<Area> areas = areaMapper.selectAll();
            // Each getter checks only its own field, and cache is assigned before codeCache. A
            // caller that still sees codeCache as null just enters this method, waits for the lock
            // and returns after the load finishes.
            cache = ImmutableMap.<Long, Area>builder().putAll(buildAreaMap(areas)).build();
            // Holds the provinces under key -1 plus the child lists keyed by derived parent id.
            // Masks are non-negative, so no derived key equals -1, and ImmutableMap's builder
            // would reject a repeated key at build().
            subCache = ImmutableMap.<Long, List<Area>>builder().putAll(buildProvince(areas)).putAll(buildCity(areas)).build();
            this.areaList = Collections.unmodifiableList(areas);
            codeCache = ImmutableMap.<String, Area>builder().putAll(buildAreaCodeMap(areas)).build();
        }
    }

    private Map<String, Area> buildAreaCodeMap(List<Area> areaList) {
        Map<String, Area> areaMap = Maps.newHashMap();
        for (Area area : areaList) {
            // Areas with a null tid get no code entry, so getAreaDetailByCode and
            // getFullAreaDetail cannot find them.
            if (area.getTid() != null) {
                String key = String.valueOf(area.getTid());
                if (areaMap.containsKey(key)) {
                    //存在两条相同的code的情况
                    log.warn("code cache exists with code={},area={},the old will be replaced by a new one,new area={}", key, areaMap.get(key), area);
                }
                // The last one wins for a repeated code: if areas A and then B both have tid 7,
                // key "7" ends up mapped to B.
                areaMap.put(key, area);
            }
        }
        return areaMap;
    }

    private Map<Long, Area> buildAreaMap(List<Area> areas) {
        // Collectors.toMap throws IllegalStateException on a repeated id. That aborts loadCache
        // before any field is assigned, so every later call tries the load again.
        Map<Long, Area> areaMap = areas.stream().collect(Collectors.toMap(Area::getId, Function.identity()));
        return areaMap;
    }

    //构建国家为省的映射
    private Map<Long, List<Area>> buildProvince(List<Area> areas) {
        // Keeps only level-1 rows, which become the children of the synthetic parent key -1.
        List<Area> provinces = areas.stream().filter(area -> area.getLevel().shortValue() == NumberUtils.INTEGER_ONE.intValue()).collect(Collectors.toList());
        return ImmutableMap.<Long, List<Area>>of(-1L, ImmutableList.<Area>copyOf(provinces));
    }

    //构建省为城市的映射
    private Map<Long, List<Area>> buildCity(List<Area> cities) {
        // Lists stay mutable while collecting and are swapped for ImmutableList copies before
        // returning. Replacing the value of an existing key is not a structural change, so
        // iterating keySet meanwhile does not throw ConcurrentModificationException.
        Map<Long, List<Area>> cityMap = Maps.newHashMapWithExpectedSize(cities.size());
        for (Area city : cities) {
            Long areaId = city.getId();
            int level = city.getLevel().shortValue();
            // Level-0 rows have no parent and are skipped. For level L, the parent id is this id
            // ANDed with the mask of AreaLevel L-1. For example, a level-2 id 0x0C0A040000 ANDed
            // with the PROVINCE mask 0xFFFF000000 gives 0x0C0A000000. Levels below 1 or above 6
            // make valueOf return null, and the row gets no parent entry.
            if(NumberUtils.INTEGER_ZERO.intValue() != level){
                Optional.ofNullable(AreaLevel.valueOf(level - NumberUtils.INTEGER_ONE.intValue())).ifPresent(areaLevel ->{
                    Long parentId = areaLevel.mask & areaId;
                    // The parent key is derived even when no row has that id, so a child list can
                    // sit under an id that is absent from cache.
                    cityMap.computeIfAbsent(parentId, k-> new ArrayList<>()).add(city);
                });
            }
        }
        //将内部的list改成只读
        cityMap.keySet().forEach(k-> cityMap.put(k, ImmutableList.<Area>copyOf(cityMap.get(k))));
        return cityMap;
    }


    /**
     * <p>
     * 从缓存中获取区域
     * </p>
     *
     * @return 区域缓存
     */
    private Map<Long, Area> getCache() {
        // Fast path without the lock: once loaded, reads never synchronize, and only a null field
        // leads into loadCache.
        if (cache == null) {
            loadCache();
        }
        return cache;
    }

    private Map<Long, List<Area>> getSubCache() {
        if (subCache == null) {
            loadCache();
        }
        return subCache;
    }

    private Map<String, Area> getCodeCache() {
        if (codeCache == null) {
            loadCache();
        }
        return codeCache;
    }

    private List<Area> getAreaList() {
        if (areaList == null) {
            loadCache();
        }
        return areaList;
    }


    /**
     * <p>
     * 查询所有的省
     * </p>
     *
     * @return 所有的省列表
     */
    @Override
    public List<IdAndNameDto> getAllProvince() {
        log.info("query all provinces");
        List<IdAndNameDto> result = Lists.newArrayList();
        // Scans every cached area on each call, so the cost grows with the table size.
        for (Area area : getCache().values()) {
            //省是1级
            if (area.getLevel().shortValue() == 1) {
                result.add(new IdAndNameDto(area.getId(), area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 查询所有的市
     * </p>
     *
     * @return 所有市的列表
     */
    @Override
    public List<IdAndNameDto> getAllCity() {
        log.info("query all cities");
        List<IdAndNameDto> result = Lists.newArrayList();
        for (Area area : getCache().values()) {
            //市是2级
            if (area.getLevel().shortValue() == 2) {
                result.add(new IdAndNameDto(area.getId(), area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 区域查询
     * </p>
     *
     * @param areaId 区域ID
     * @return 区域名称
     */
    @Override
    public IdAndNameDto getArea(Long areaId) {
        log.info("query area with areaId={}", areaId);
        IdAndNameDto result = null;
        // An unknown or null id returns null rather than an empty DTO.
        Area area = getCache().get(areaId);
        if (area != null) {
            result = new IdAndNameDto(areaId, area.getName());
        }
        return result;
    }

    /**
     * <p>
     * 批量的区域查询
     * </p>
     *
     * @param areaIds 区域IDs
     * @return 区域列表
     */
    @Override
    public List<IdAndNameDto> getAreaList(Collection<Long> areaIds) {
        log.info("query area list with areaIds={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyList();
        }
        List<IdAndNameDto> result = Lists.newArrayList();
        Map<Long, Area> cache = getCache();
        for (Long areaId : areaIds) {
            Area area = cache.get(areaId);
            // Ids missing from the cache are dropped, so the result can be shorter than the input
            // and has no marker for the misses.
            if (area != null) {
                result.add(new IdAndNameDto(areaId, area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 全的区域查询
     * </p>
     *
     * @param areaId 区域ID
     * @return 全区域列表
     */
    @Override
    public List<IdAndNameDto> getFullAreaList(Long areaId) {
        log.info("query full area list with areaId={}", areaId);
        List<IdAndNameDto> result = Lists.newArrayList();
        Map<Long, Area> cache = getCache();
        Area area = cache.get(areaId);
        if (area != null) {
            Long id = area.getId();
            int level = area.getLevel().shortValue();
            //先处理世界
            if (level == NumberUtils.INTEGER_ZERO.intValue()) {
                return result;
            }
            // Adds the ancestors from province (i=1) down to the direct parent, each found as the
            // id ANDed with the mask of level i. For example, the level-3 id 0x0C0A040400 gives
            // 0x0C0A000000, then 0x0C0A040000, then the area itself. Every derived ancestor must
            // be present in cache, because parent is used without a null check.
            for (int i = 1; i < level; i++) {
                Long parentId = AreaLevel.valueOf(i).mask & id;
                Area parent = cache.get(parentId);
                result.add(new IdAndNameDto(parent.getId(), parent.getName()));
            }
            //再加入当前名字
            if (level <= 4) {
                result.add(new IdAndNameDto(id, area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 批量的全的区域查询
     * </p>
     *
     * @param areaIds 区域IDs
     * @return 全区域列表
     */
    @Override
    public Map<Long, List<IdAndNameDto>> getFullAreaMap(Collection<Long> areaIds) {
        log.info("query full area map with areaIds={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyMap();
        }
        Map<Long, List<IdAndNameDto>> result = Maps.newHashMap();
        for (Long id : areaIds) {
            List<IdAndNameDto> fullAreaList = this.getFullAreaList(id);
            // Unknown ids and level-0 areas produce empty chains and get no key.
            if (CollectionUtils.isEmpty(fullAreaList)) {
                continue;
            }
            result.put(id, fullAreaList);
        }
        return result;
    }

    /**
     * <p>
     * 区域的下级区域查询
     * </p>
     *
     * @param areaId 区域ID
     * @return 下级区域列表
     */
    @Override
    public List<IdAndNameDto> getChildrenAreaList(Long areaId) {
        log.info("query children area list with areaId={}", areaId);
        // Ids of zero or below return empty, so the provinces stored under -1 cannot be reached
        // here. getChildrenAreaMap and getAllChildrenList have no such check.
        if (areaId == null || areaId <= 0) {
            return Collections.emptyList();
        }
        Map<Long, List<Area>> subCache = getSubCache();
        // Returns only the direct children; getAllChildrenList gives every descendant.
        List<Area> areaList = subCache.get(areaId);
        if (CollectionUtils.isEmpty(areaList)) {
            return Collections.emptyList();
        }
        List<IdAndNameDto> children = areaList.stream().map(a -> new IdAndNameDto(a.getId(), a.getName())).collect(Collectors.toList());
        return children;
    }

    /**
     * <p>
     * 批量的下级区域查询
     * </p>
     *
     * @param areaIds 区域IDs
     * @return 下级区域列表
     */
    @Override
    public Map<Long, List<IdAndNameDto>> getChildrenAreaMap(Collection<Long> areaIds) {
        log.info("query children area map with areadIds={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyMap();
        }
        Map<Long, List<IdAndNameDto>> result = Maps.newHashMap();
        Map<Long, List<Area>> subCache = getSubCache();
        for (Long areaId : areaIds) {
            // There is no positive-id check here, so -1 returns the provinces. Ids without
            // children get no key.
            List<Area> areaList = subCache.get(areaId);
            if (CollectionUtils.isEmpty(areaList)) {
                continue;
            }
            List<IdAndNameDto> children = areaList.stream().map(a -> new IdAndNameDto(a.getId(), a.getName())).collect(Collectors.toList());
            result.put(areaId, children);
        }
        return result;
    }

    /**
     * <p>
     * 区域名称模糊查询
     * </p>
     */
    @Override
    public List<IdAndNameDto> queryByName(String name) {
        log.info("query areas by name:{}", name);
        // A blank name throws IllegalArgumentException. Otherwise any area whose name contains the
        // text as a substring matches, and the match is case-sensitive.
        Preconditions.checkArgument(StringUtils.isNotBlank(name), "name is empty");
        List<IdAndNameDto> result = Lists.newArrayList();
        for (Area area : getCache().values()) {
            if (area.getName().contains(name)) {
                result.add(new IdAndNameDto(area.getId(), area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 查询区域下所有子节点
     * </p>
     *
     * @param areaId 区域ID
     * @return 子节点区域列表
     */
    public List<IdAndNameDto> getAllChildrenList(Long areaId) {
        log.info("query all children list with id={}", areaId);
        List<IdAndNameDto> data = Lists.newArrayList();
        List<Area> areas = getSubCache().get(areaId);
        if (CollectionUtils.isNotEmpty(areas)) {
            for (Area area : areas) {
                // Depth-first, with each child's own descendants added before the child. For a
                // province P with city C and county K the result is K, then C. The area passed in
                // is never included.
                if (getSubCache().containsKey(area.getId())) {
                    data.addAll(getAllChildrenList(area.getId()));
                }
                data.add(new IdAndNameDto(area.getId(), area.getName()));
            }
        }
        return data;
    }

    /**
     * <p>
     * 查询多个区域下所有子节点
     * </p>
     *
     * @param areaIds 区域IDs
     * @return 子节点区域列表
     */
    public List<IdAndNameDto> getAllChildrenList(Collection<Long> areaIds) {
        log.info("query all children list with ids={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyList();
        }
        List<IdAndNameDto> result = Lists.newArrayList();
        //避免有重复的数据,所以使用set处理
        Set<IdAndNameDto> set = Sets.newHashSet();
        areaIds.forEach(a -> set.addAll(getAllChildrenList(a)));
        result.addAll(set);
        return result;
    }

    /**
     * <p>
     * 获取多个区域具体信息
     * </p>
     */
    public List<IdAndNameDto> getAreaInfosByNames(List<String> areas) {
        log.info("query areas infos with params={}", areas);
        if (CollectionUtils.isEmpty(areas)) {
            return Lists.newArrayList();
        }
        List<IdAndNameDto> result = Lists.newArrayList();
        for (Area area : getCache().values()) {
            // Matches exact names through List.contains. A name shared by several areas returns
            // all of them, and names with no area are dropped silently.
            if (areas.contains(area.getName())) {
                result.add(new IdAndNameDto(area.getId(), area.getName()));
            }
        }
        return result;
    }

    /**
     * <p>
     * 查询多个区域下子节点,每个区域key权限
     * </p>
     *
     * @param areaIds  区域IDs
     * @param maxLevel 最大深度,1是省，5是区域
     * @return 子节点区域列表
     */
    @Override
    public Map<Long, List<AreaRespDto>> getAllChildrenDetails(Collection<Long> areaIds, Integer maxLevel) {
        log.info("query all children list details with ids={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyMap();
        }
        // Same clamp as getAllChildrenDetail: null or above 5 becomes 5, and below 1 throws.
        if (maxLevel == null || maxLevel > 5) {
            maxLevel = 5;
        }
        if (maxLevel < 1) {
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "maxLevel必须大于0");
        }
        Map<Long, List<AreaRespDto>> result = Maps.newHashMap();
        for (Long id : areaIds) {
            // Unknown ids still get a key, mapped to an empty list, unlike the other batch
            // methods, which skip them.
            result.put(id, getAllChildrenDetail(id, maxLevel));
        }
        return result;
    }

    /**
     * <p>
     * 查询区域下所有子节点
     * </p>
     *
     * @param areaId   区域ID
     * @param maxLevel 最大深度,1是省，5是区域
     * @return 子节点区域列表
     */
    @Override
    public List<AreaRespDto> getAllChildrenDetail(Long areaId, Integer maxLevel) {
        log.info("query all children list with id={}, levelDepth={}", areaId, maxLevel);
        // A null id throws IllegalArgumentException through Guava Preconditions.
        Preconditions.checkArgument(areaId != null);
        if (maxLevel == null || maxLevel > 5) {
            maxLevel = 5;
        }
        if (maxLevel < 1) {
            throw new BusinessException(CommonErrorCode.BUSINESS_ERROR, "maxLevel必须大于0");
        }
        // The lambda below needs an effectively final value, and maxLevel is reassigned above, so
        // a copy is taken.
        Integer maxLevelCopy = maxLevel;
        //应该从当前级别开始，查到maxLevel 级别的
        Area area = getCache().get(areaId);
        List<AreaRespDto> result = Lists.newArrayList();
        if (area != null) {
            int level = area.getLevel().shortValue();
            //如果等于最大层级则尝试将这个区域添加
            if (level == maxLevel) {
                result.add(new AreaRespDto(area.getId(), area.getName(), String.valueOf(area.getTid()), area.getBname(), Integer.valueOf(area.getLevel())));
            }
            if (level < maxLevel) {
                // Scans every cached area and keeps those with levels in (level, maxLevel].
                // Descendants are the areas whose id, ANDed with the mask of this area's own
                // level, equals areaId. For example, province 0x0C0A000000 with maxLevel 3 keeps
                // the cities and counties whose id & 0xFFFF000000 is 0x0C0A000000.
                List<Area> areas = getCache().values().parallelStream().filter(a -> a.getLevel().shortValue() > level && a.getLevel().shortValue() <= maxLevelCopy).collect(Collectors.toList());
                for (Area a : areas) {
                    if (areaId.equals(AreaLevel.valueOf(level).getMask() & a.getId())) {
                        result.add(new AreaRespDto(a.getId(), a.getName(), String.valueOf(a.getTid()), a.getBname(), Integer.valueOf(a.getLevel())));
                    }
                }
            }
        }
        return result;
    }

    /**
     * <p>
     * 区域详情查询
     * </p>
     *
     * @param areaId 区域ID
     * @return 区域详情
     */
    @Override
    public AreaRespDto getAreaDetail(Long areaId) {
        log.info("query area detail with areaId={}", areaId);
        AreaRespDto result = null;
        Area area = getCache().get(areaId);
        if (area != null) {
            // String.valueOf on a null tid yields the text "null".
            result = new AreaRespDto(areaId, area.getName(), String.valueOf(area.getTid()), area.getBname(), Integer.valueOf(area.getLevel()));
        }
        return result;
    }

    /**
     * <p>
     * 批量的区域详情查询
     * </p>
     *
     * @param areaIds 区域IDs
     * @return 区域详情列表
     */
    @Override
    public List<AreaRespDto> getAreaDetailList(Collection<Long> areaIds) {
        log.info("query area detail list with areaIds={}", areaIds);
        if (CollectionUtils.isEmpty(areaIds)) {
            return Collections.emptyList();
        }
        List<AreaRespDto> result = Lists.newArrayList();
        Map<Long, Area> cache = getCache();
        for (Long areaId : areaIds) {
            Area area = cache.get(areaId);
            if (area != null) {
                result.add(new AreaRespDto(areaId, area.getName(), String.valueOf(area.getTid()), area.getBname(), Integer.valueOf(area.getLevel())));
            }
        }
        return result;
    }

    /**
     * <p>
     * 全的区域信息查询
     * </p>
     *
     * @param areaCode 区域代码
     * @return 全区域列表
     */
    @Override
    public List<AreaRespDto> getFullAreaDetail(String areaCode) {
        log.info("query full area list with areaCode={}", areaCode);
        List<AreaRespDto> result = Lists.newArrayList();
        Map<Long, Area> cache = getCache();
        // Looks the area up by code text, which is the tid as rendered by String.valueOf, then
        // walks the ancestors by id through cache using the same rules and limits as
        // getFullAreaList.
        Area area = getCodeCache().get(areaCode);
        if (area != null) {
            Long id = area.getId();
            int level = area.getLevel().shortValue();
            //先处理世界
            if (level == NumberUtils.INTEGER_ZERO.intValue()) {
                return result;
            }
            for (int i = 1; i < level; i++) {
                Long parentId = AreaLevel.valueOf(i).mask & id;
                Area parent = cache.get(parentId);
                result.add(new AreaRespDto(parent.getId(), parent.getName(), String.valueOf(parent.getTid()), parent.getBname(), Integer.valueOf(parent.getLevel())));
            }
            //再加入当前名字
            if (level <= 4) {
                result.add(new AreaRespDto(id, area.getName(), String.valueOf(area.getTid()), area.getBname(), Integer.valueOf(area.getLevel())));
            }
        }
        return result;
    }

    /**
     * <p>
     * 批量的全的区域详情查询
     * </p>
     *
     * @param areaCodes 区域代码
     * @return 全区域列表
     */
    @Override
    public Map<String, List<AreaRespDto>> getFullAreaDetailMap(Collection<String> areaCodes) {
        log.info("query full area map details with areaCodes={}", areaCodes);
        if (CollectionUtils.isEmpty(areaCodes)) {
            return Collections.emptyMap();
        }
        Map<String, List<AreaRespDto>> result = Maps.newHashMap();
        for (String code : areaCodes) {
            List<AreaRespDto> fullAreaDetail = this.getFullAreaDetail(code);
            if (CollectionUtils.isEmpty(fullAreaDetail)) {
                continue;
            }
            result.put(code, fullAreaDetail);
        }
        return result;
    }

    /**
     * <p>
     * 根据区域代码查询区域
     * </p>
     */
    @Override
    public AreaRespDto getAreaDetailByCode(String areaCode) {
        log.info("query area detail with areaCode={}", areaCode);
        AreaRespDto result = null;
        Area area = getCodeCache().get(areaCode);
        // The passed code is reused as given. It equals the String.valueOf(tid) key that codeCache
        // was built with.
        if (area != null) {
            //这里用原始code
            result = new AreaRespDto(area.getId(), area.getName(), areaCode, area.getBname(), Integer.valueOf(area.getLevel()));
        }
        return result;
    }

    /**
     * <p>
     * 根据区域code批量查询区域
     * </p>
     */
    @Override
    public Map<String, AreaRespDto> getAreaDetailsByCodes(Collection<String> areaCodes) {
        log.info("query area map details with areaCodes={}", areaCodes);
        if (CollectionUtils.isEmpty(areaCodes)) {
            return Collections.emptyMap();
        }
        Map<String, AreaRespDto> result = Maps.newHashMap();
        for (String areaCode : areaCodes) {
            // Codes without a match get no key.
            AreaRespDto areaRespDto = getAreaDetailByCode(areaCode);
            if (areaRespDto != null) {
                result.put(areaCode, areaRespDto);
            }
        }
        return result;
    }


    @Override
    public List<SimpleAreaInfo> getAllSimpleArea(Integer maxDeep) {
        // maxDeep defaults to 2 when null or not positive and is capped at 5. Depth 1 is the
        // province.
        if (maxDeep == null || maxDeep <= 0) {
            maxDeep = 2;
        }
        if (maxDeep > 5) {
            maxDeep = 5;
        }
        List<Area> allProvince = getCache().values().stream().filter(a -> a.getLevel().shortValue() == 1).collect(Collectors.toList());
        List<SimpleAreaInfo> result = Lists.newArrayList();
        for (Area province : allProvince) {
            // Goes through getSubCache(), which waits on loadCache while subCache is still unset.
            SimpleAreaInfo simpleAreaInfo = buildSimpleAreaInfo(province, getSubCache(), 1, maxDeep);
            if (simpleAreaInfo != null) {
                result.add(simpleAreaInfo);
            }
        }
        return result;
    }

    private SimpleAreaInfo buildSimpleAreaInfo(Area area, Map<Long, List<Area>> subCache, int deep, Integer maxDeep) {
        // Returns null once deep exceeds maxDeep, which cuts the tree. With maxDeep 2, provinces
        // keep their direct children, and those children have an empty subAreaList.
        if (deep > maxDeep || area == null) {
            return null;
        }
        SimpleAreaInfo simpleAreaInfo = new SimpleAreaInfo();
        simpleAreaInfo.setId(area.getId());
        simpleAreaInfo.setName(area.getName());
        simpleAreaInfo.setSubAreaList(Lists.newArrayList());
        // Leaves get an empty list from getOrDefault, so every node has a non-null subAreaList.
        List<Area> subAreas = subCache.getOrDefault(area.getId(), Lists.newArrayList());
        for (Area a : subAreas) {
            SimpleAreaInfo dto = buildSimpleAreaInfo(a, subCache, deep + 1, maxDeep);
            if (dto != null) {
                simpleAreaInfo.getSubAreaList().add(dto);
            }
        }
        return simpleAreaInfo;
    }

    /**
     * 地区
     */
    public enum AreaLevel {
        /**
         * One mask per level, indexed by ordinal. ANDing an id with a level's mask keeps the high
         * bits that name its ancestor at that level.
         */
        COUNTRY(0xFF00000000L),
        PROVINCE(0xFFFF000000L),
        CITY(0xFFFFFC0000L),
        COUNTY(0xFFFFFFFC00L),
        /**
         * REGION and TRANSPORTATION keep all 40 bits, so for them the AND returns the id
         * unchanged.
         */
        REGION(0xFFFFFFFFFFL),
        //高铁站等
        TRANSPORTATION(0xFFFFFFFFFFL),
        ;
        private static final AreaLevel[] values;

        static {
            // Cached here because values() returns a fresh copy on each call.
            values = AreaLevel.values();
        }

        private long mask;

        private AreaLevel(long mask) {
            this.mask = mask;
        }

        /**
         * Overloads the generated valueOf(String). Positions outside 0 to 5 return null instead of
         * throwing, which buildCity relies on through Optional.ofNullable.
         */
        public static AreaLevel valueOf(int pos) {
            if (pos < 0 || pos >= values.length) {
                return null;
            }
            return values[pos];
        }

        public long getMask() {
            return mask;
        }

        public static void main(String[] args) {
            long id = 201589760L;
            long l = id & 0xffff000000L;
            System.out.println(l);
        }

    }
}
