/*
 * Looks up a count by WeChat id and returns 0 instead of null when the map is null or empty or has
 * no entry for that id.
 */
package com.syrizo.skynet.manager.common.utils;

import java.util.Map;

/**
 *
 * @description Wechat相关Size
 */

public class WechatCountMapUtils {

    public static Integer getCountMap(Map<String,Integer>wechatIdCountMap , String wechatId){
        Integer Count;
        if (null == wechatIdCountMap || 0 == wechatIdCountMap.size()) {
            Count = 0;
        }else{
            Count = wechatIdCountMap.get(wechatId);
            if (null == Count) {
                Count = 0;
            }
        }
        return Count;
    }

}
