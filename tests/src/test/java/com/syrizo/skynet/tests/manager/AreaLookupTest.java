/*
 * Tests the area service on a four-level chain of its own: country, province, city, county. The
 * ids are built with bit masks, so each id holds its parent's bits. The test deletes any rows in
 * its id and code ranges, inserts the chain, and resets the service's two caches by reflection. It
 * then checks listings, ancestor and descendant lookups, lookups by code and by name, and two
 * argument errors.
 */
package com.syrizo.skynet.tests.manager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.util.ReflectionTestUtils;

import com.syrizo.common.dto.resp.IdAndNameDto;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.manager.common.dto.AreaRespDto;
import com.syrizo.skynet.manager.common.service.impl.AreaServiceImpl;
import com.syrizo.skynet.tests.ProgramTest;

/**
 * Area lookup (AreaServiceImpl) over area rows made here: ids carry their ancestors (AreaLevel masks).
 */
class AreaLookupTest extends ProgramTest {

    @Autowired
    private AreaServiceImpl areaService;

    @Test
    void provincesCitiesAncestorsChildrenAndDetailsByCodeAndName() {
        ThreadLocalRandom rnd = ThreadLocalRandom.current();
        // The country byte sits above bit 32: a value from 0x10 to 0xEF shifted left 32, e.g. 0x10
        // gives 0x10_0000_0000.
        long country = (0x10L + rnd.nextInt(0xE0)) << 32;
        // The shift binds before the OR, so the province adds a byte from 1 to 0xFE at bits 24-31;
        // country 0x10_0000_0000 with 1 gives 0x10_0100_0000.
        long province = country | (1L + rnd.nextInt(0xFE)) << 24;
        // City and county add fixed bits under the province, so the example county is
        // 0x10_0104_0400.
        long city = province | 0x040000L;
        long county = city | 0x0400L;
        // Province, city and county get the TID codes code, code+1 and code+2; the country has
        // none.
        long code = 100000000L + rnd.nextInt(800000000);
        String tag = "区域" + code;
        // Clears leftovers in the whole country id range and the three codes, so a repeated random
        // value cannot create duplicate rows.
        jdbc.update("delete from area where ID between ? and ?", country, country | 0xFFFFFFFFL);
        jdbc.update("delete from area where TID between ? and ?", code, code + 2);
        String sql = "insert into area (ID, NAME, BNAME, LEVEL, TID) values (?, ?, ?, ?, ?)";
        jdbc.update(sql, country, "国" + tag, null, 0, null);
        jdbc.update(sql, province, "省" + tag, "省", 1, code);
        jdbc.update(sql, city, "市" + tag, "市", 2, code + 1);
        jdbc.update(sql, county, "县" + tag, "县", 3, code + 2);
        // the service reads the table once; make it read the rows of this run
        ReflectionTestUtils.setField(areaService, "cache", null);
        ReflectionTestUtils.setField(areaService, "subCache", null);

        assertTrue(areaService.getAllProvince().contains(new IdAndNameDto(province, "省" + tag)));
        assertTrue(areaService.getAllCity().contains(new IdAndNameDto(city, "市" + tag)));
        // The ancestor list runs from the province down to the area itself; the level-0 country is
        // not in it.
        assertEquals(List.of(province, city, county), ids(areaService.getFullAreaList(county)));
        assertEquals(List.of(city), ids(areaService.getChildrenAreaList(province)));
        // All descendants come deepest first: the county before the city.
        assertEquals(List.of(county, city), ids(areaService.getAllChildrenList(province)));

        AreaRespDto byCode = areaService.getAreaDetailByCode(String.valueOf(code + 1));
        assertEquals(city, byCode.getId());
        assertEquals(2, byCode.getLevel());
        assertEquals(List.of("省" + tag, "市" + tag, "县" + tag), areaService.getFullAreaDetail(String.valueOf(code + 2))
                .stream().map(AreaRespDto::getName).collect(Collectors.toList()));
        // A maximum level of 3 returns the city and the county; a maximum of 2 returns the city
        // only.
        assertEquals(2, areaService.getAllChildrenDetail(province, 3).size());
        assertEquals(1, areaService.getAllChildrenDetail(province, 2).size());
        // The tag is part of all four names, the country's included.
        assertEquals(4, areaService.queryByName(tag).size());
        assertEquals(List.of(city), ids(areaService.getAreaInfosByNames(List.of("市" + tag))));

        // A level of 0 is refused with a business error, and a blank name with an argument error.
        assertThrows(BusinessException.class, () -> areaService.getAllChildrenDetail(province, 0));
        assertThrows(IllegalArgumentException.class, () -> areaService.queryByName(" "));
    }

    private static List<Long> ids(List<IdAndNameDto> list) {
        return list.stream().map(IdAndNameDto::getId).collect(Collectors.toList());
    }
}
