/*
 * Builds identifiers from a prefix, a yyMMddHHmmss time string and five random digits.
 */
package com.syrizo.skynet.manager.common.utils;

public class UUIDUtil {

    public static String getRandomUUID(String prefix) {
        return prefix + DateUtil.getCurTimeString("yyMMddHHmmss") + generateRandomNumber(5);
    }

    /**
     * 生成随机数
     * @param n
     * @return
     */
    public static long generateRandomNumber(int n){
        if(n<1){throw new IllegalArgumentException("随机数位数必须大于0");}
        // Yields n-digit values from 10^(n-1) to 10^n - 1, so n = 5 gives 10000 to 99999.
        return (long)(Math.random()*9*Math.pow(10,n-1)) + (long)Math.pow(10,n-1);
    }
}
