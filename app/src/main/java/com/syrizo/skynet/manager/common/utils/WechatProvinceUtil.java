/*
 * Keeps fixed tables of region names and answers three questions about a name: whether it is one
 * of the listed provinces, whether it is exactly "中国", and whether it falls outside both. The set
 * holds only the 34 province-level names. The two maps add "中国" and "未知区域" and give each of the 36
 * names a numeric id, one map for each direction. The three static blocks each fill only their own
 * field, so their order does not matter. The public static fields are filled once when the class
 * loads and are read directly by callers.
 */
package com.syrizo.skynet.manager.common.utils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 用于判断wechat类型的省份是否为国内省份
 */
public class WechatProvinceUtil {
    /**
     * Holds the 34 province-level names only; "中国" and "未知区域" are deliberately absent. Lookup is
     * an exact string match with no trimming or suffix handling, so "广东省" is not found while "广东"
     * is, and Taiwan is stored as "台湾省".
     */
    public static Set<String> provinceDataSet;
    /**
     * Ids 1 to 34 follow the same alphabetical-by-pinyin order as the set entries, and 35 and 36
     * are the two extra names "中国" and "未知区域".
     */
    public static Map<Long,String> provinceId2NameMap;
    /**
     * Exact inverse of provinceId2NameMap. The two are kept in step by hand, so a name added or
     * renumbered in one must be changed in the other, or an id-to-name-to-id round trip will
     * break.
     */
    public static Map<String,Long> provinceName2IdMap;

    static {
        provinceDataSet = new HashSet<>();
        {
            provinceDataSet.add("安徽");
            provinceDataSet.add("澳门特别行政区");
            provinceDataSet.add("北京");
            provinceDataSet.add("重庆");
            provinceDataSet.add("福建");
            provinceDataSet.add("甘肃");
            provinceDataSet.add("广东");
            provinceDataSet.add("广西");
            provinceDataSet.add("贵州");
            provinceDataSet.add("海南");
            provinceDataSet.add("河北");
            provinceDataSet.add("河南");
            provinceDataSet.add("黑龙江");
            provinceDataSet.add("湖北");
            provinceDataSet.add("湖南");
            provinceDataSet.add("吉林");
            provinceDataSet.add("江苏");
            provinceDataSet.add("江西");
            provinceDataSet.add("辽宁");
            provinceDataSet.add("内蒙古");
            provinceDataSet.add("宁夏");
            provinceDataSet.add("青海");
            provinceDataSet.add("陕西");
            provinceDataSet.add("山东");
            provinceDataSet.add("山西");
            provinceDataSet.add("上海");
            provinceDataSet.add("四川");
            provinceDataSet.add("台湾省");
            provinceDataSet.add("天津");
            provinceDataSet.add("西藏");
            provinceDataSet.add("香港特别行政区");
            provinceDataSet.add("新疆");
            provinceDataSet.add("云南");
            provinceDataSet.add("浙江");
        }
    }

    static {
        provinceId2NameMap = new HashMap<>();
        {
            provinceId2NameMap.put(1L, "安徽");
            provinceId2NameMap.put(2L, "澳门特别行政区");
            provinceId2NameMap.put(3L, "北京");
            provinceId2NameMap.put(4L, "重庆");
            provinceId2NameMap.put(5L, "福建");
            provinceId2NameMap.put(6L, "甘肃");
            provinceId2NameMap.put(7L, "广东");
            provinceId2NameMap.put(8L, "广西");
            provinceId2NameMap.put(9L, "贵州");
            provinceId2NameMap.put(10L, "海南");
            provinceId2NameMap.put(11L, "河北");
            provinceId2NameMap.put(12L, "河南");
            provinceId2NameMap.put(13L, "黑龙江");
            provinceId2NameMap.put(14L, "湖北");
            provinceId2NameMap.put(15L, "湖南");
            provinceId2NameMap.put(16L, "吉林");
            provinceId2NameMap.put(17L, "江苏");
            provinceId2NameMap.put(18L, "江西");
            provinceId2NameMap.put(19L, "辽宁");
            provinceId2NameMap.put(20L, "内蒙古");
            provinceId2NameMap.put(21L, "宁夏");
            provinceId2NameMap.put(22L, "青海");
            provinceId2NameMap.put(23L, "陕西");
            provinceId2NameMap.put(24L, "山东");
            provinceId2NameMap.put(25L, "山西");
            provinceId2NameMap.put(26L, "上海");
            provinceId2NameMap.put(27L, "四川");
            provinceId2NameMap.put(28L, "台湾省");
            provinceId2NameMap.put(29L, "天津");
            provinceId2NameMap.put(30L, "西藏");
            provinceId2NameMap.put(31L, "香港特别行政区");
            provinceId2NameMap.put(32L, "新疆");
            provinceId2NameMap.put(33L, "云南");
            provinceId2NameMap.put(34L, "浙江");
            provinceId2NameMap.put(35L, "中国");
            provinceId2NameMap.put(36L, "未知区域");
        }
    }

    static {
        provinceName2IdMap = new HashMap<>();
        {
            provinceName2IdMap.put("安徽", 1L);
            provinceName2IdMap.put("澳门特别行政区", 2L);
            provinceName2IdMap.put("北京", 3L);
            provinceName2IdMap.put("重庆", 4L);
            provinceName2IdMap.put("福建", 5L);
            provinceName2IdMap.put("甘肃", 6L);
            provinceName2IdMap.put("广东", 7L);
            provinceName2IdMap.put("广西", 8L);
            provinceName2IdMap.put("贵州", 9L);
            provinceName2IdMap.put("海南", 10L);
            provinceName2IdMap.put("河北", 11L);
            provinceName2IdMap.put("河南", 12L);
            provinceName2IdMap.put("黑龙江", 13L);
            provinceName2IdMap.put("湖北", 14L);
            provinceName2IdMap.put("湖南", 15L);
            provinceName2IdMap.put("吉林", 16L);
            provinceName2IdMap.put("江苏", 17L);
            provinceName2IdMap.put("江西", 18L);
            provinceName2IdMap.put("辽宁", 19L);
            provinceName2IdMap.put("内蒙古", 20L);
            provinceName2IdMap.put("宁夏", 21L);
            provinceName2IdMap.put("青海", 22L);
            provinceName2IdMap.put("陕西", 23L);
            provinceName2IdMap.put("山东", 24L);
            provinceName2IdMap.put("山西", 25L);
            provinceName2IdMap.put("上海", 26L);
            provinceName2IdMap.put("四川", 27L);
            provinceName2IdMap.put("台湾省", 28L);
            provinceName2IdMap.put("天津", 29L);
            provinceName2IdMap.put("西藏", 30L);
            provinceName2IdMap.put("香港特别行政区", 31L);
            provinceName2IdMap.put("新疆", 32L);
            provinceName2IdMap.put("云南", 33L);
            provinceName2IdMap.put("浙江", 34L);
            provinceName2IdMap.put("中国", 35L);
            provinceName2IdMap.put("未知区域", 36L);
        }
    }

    /**
     * Returns false for "中国", for "未知区域" and for null, because none of these is in the set.
     */
    public static boolean isChinaProvince(String provinceName){
        return provinceDataSet.contains(provinceName);
    }

    public static boolean isChina(String provinceName){
        // The constant is on the left, so a null name returns false instead of throwing.
        return "中国".equals(provinceName);
    }

    /**
     * Treats a name as unknown when it is null, empty, or neither "中国" nor a listed province. For
     * example, "北京" and "中国" give false, and "未知区域" gives true even though it has id 36. " 北京"
     * with a leading space also gives true, because no trimming is done.
     */
    public static boolean isUnknownPlace(String provinceName){
        return provinceName == null || "".equals(provinceName) ||
                (!"中国".equals(provinceName) && !provinceDataSet.contains(provinceName));
    }
}
