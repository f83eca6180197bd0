/*
 * Turns a small integer id into a scrambled but unique serial number. encode permutes the low bits
 * of the id through bitMap, and allocateStart shifts the result into the top 2^power values at or
 * below max. generateNumber then appends a fixed or chosen suffix. bitMap is a permutation of 0 to
 * 25, so ids within range map one to one onto encoded values.
 */
package com.syrizo.skynet.manager.common.utils;

import com.google.common.collect.Sets;

import java.util.Arrays;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 基于id的二进制位映射，生成唯一且乱序的编码
 *
 */
@Component
public class SerialNumberUtil {

    private static Logger logger = LoggerFactory.getLogger(SerialNumberUtil.class);

    public static final int MAX = 99999999;
    public static final int COURSE_MAX = 99999999;

    // 二进制编码映射
    private static final int[] bitMap = {11, 8, 4, 0, 16, 14, 22, 7, 3, 5, 13, 18, 24, 25, 23, 10, 1, 12, 6, 21, 17, 2, 15, 9, 19, 20};

    private static final int SUFFIX = 9;

    /**
     * 根据id生成乱序编码,末位追加固定后缀
     * @param id id
     * @param max 编码最大值
     * @return 乱序编码数值
     */
    public static int generateNumber(int id, int max) {
        assertId(id, max);
        int encodedId = encode(id, max);
        // For max 99999999, power is 26 and allocateStart is 99999999 - 67108864 + 1 = 32891136.
        // Id 1 moves bit 0 to bit 11, so number is 32893184 and the result is 328931849.
        int number = allocateStart(max) + encodedId;
        int serialNumber = number * 10 + SUFFIX;
        logger.info("generate serialNumber-id:{},encodedId;{},number:{},serailNumber:{}", id, encodedId, number, serialNumber);
        return serialNumber;
    }

    /**
     * 根据id生成乱序编码,末两位追加指定后缀
     * @param id id
     * @param max 编码最大值
     * @return 乱序编码数值
     */
    public static long generateNumber(int id, int max, int suffix) {
        assertId(id, max);
        int encodedId = encode(id, max);
        int number = allocateStart(max) + encodedId;
        // The two-digit suffix is added after number is multiplied by 100 in long arithmetic, so
        // suffix 7 turns 32893184 into 3289318407.
        Long serialNum = Long.parseLong(number + "") * 100 + suffix;
        return serialNum;
    }

    /**
     * 分配最大值
     * @param max 编码最大值
     * @return
     */
    private static int allocateMax(int max) {
        return (int)Math.pow(2,power(max)) - 1;
    }

    /**
     * 编码的二进制幂
     * @param max 编码最大值
     * @return
     */
    private static int power(int max) {
        // Floor of log2(max); log2(99999999) is about 26.58, giving 26.
        return (int)(Math.log(max) / Math.log(2));
    }

    /**
     * 数字分配起始值
     * @param max 编码最大值
     * @return
     */
    private static int allocateStart(int max) {
        return max - (int)Math.pow(2,power(max)) + 1;
    }

    /**
     * 检验id是否超范围
     * @param id id
     * @param max 编码最大值
     */
    private static void assertId(int id, int max) {
        int allocateMax = allocateMax(max);
        if (id > allocateMax) {
            throw new RuntimeException("generateNumber by id:" + id + " out of range [1," + allocateMax + "] ...");
        }
    }

    private static int encode(int id, int max) {
        int encodedId = 0;
        // Bit i of the id is written to bit bitMap[i], and only the first power(max) entries of
        // bitMap are read.
        for(int i = 0; i < power(max); i++) {
            int tmp = id >> i & 1;
            encodedId = encodedId | (tmp << bitMap[i]);
        }
        return encodedId;
    }

    /**
     * 生成编码映射位图
     * @param power 编码的二进制幂
     * @return
     */
    private static int[] mapBit(int power) {
        int[] bit = new int[power + 1];
        // Mirrors index pairs from both ends, swapping the even pairs and keeping the odd ones.
        // For power 4 the result is [4, 1, 2, 3, 0].
        for (int i = 0; i <= power / 2; i++) {
            if (i % 2 == 0) {
                bit[i] = power - i;
                bit[power - i] = i;
            } else {
                bit[i] = i;
                bit[power - i] = power - i;
            }
        }
        return bit;
    }

    public static void main(String[] args) {
        System.out.println(power(COURSE_MAX));
        System.out.println(Arrays.toString(bitMap));
        Set<Long> set = Sets.newHashSet();
        for (int i = 0; i < 20; i ++) {
            long value = generateNumber(i, 99999999);
            System.out.println(value);
            set.add(value);
        }
        // Twenty distinct ids give a set size of 20 only if no two serial numbers collide.
        System.out.println(set.size());
    }
}
