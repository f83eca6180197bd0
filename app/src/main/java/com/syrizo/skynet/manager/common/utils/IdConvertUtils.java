/*
 * Converts numeric ids to short strings over a custom 62-character alphabet and back. encodeId
 * XORs the decimal id with a fixed mask, writes it in base 62 with _10_to_62_, strips the padding
 * and reverses it. decodeId reverses the string, reads it back with _62_to_10_ and applies the
 * same XOR, which undoes itself. Both directions share the digits table and its reverse map, so
 * changing either one breaks decoding of every code already issued.
 */
package com.syrizo.skynet.manager.common.utils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class IdConvertUtils {


    static final char[] digits = {
            'u', 'v', 'w', 'J', 'K', 'L', '6', '7',
            'N', '9', 'a', 'b', 'c', 'd', 'e', 'f',
            'g', 'h', 'o', 'p', 'q', 'M', '8', 'O',
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'x', 'y', 'z', '0', 'U', '2', 'S',
            'T', '1', 'r', 's', 't', 'P', 'Q', 'R',
            'i', 'j', 'k', 'l', 'm', 'n', '3', 'W',
            '5', 'V', 'X', '4', 'Y', 'Z'
    };

    /**
     * Maps each alphabet character to its index, kept as a decimal string because _62_to_10_ feeds
     * it straight into a BigInteger constructor.
     */
    static final Map<Character, String> digits2Index;

    static {
        Map<Character, String> map = Maps.newHashMap();
        for (int i = 0; i < digits.length; i++) {
            map.put(digits[i], Integer.toString(i));
        }
        digits2Index = ImmutableMap.copyOf(map);
    }

    static BigInteger xorMask = new BigInteger("1000000000000000003");

    //62进制转10进制
    public static String _62_to_10_(String ident62) {
        BigInteger decimal = new BigInteger("0");
        BigInteger base = new BigInteger("62");
        BigInteger weight = new BigInteger("0");
        int cnt = 0;
        char[] ident = ident62.toCharArray();
        // Walks from the rightmost character, so the last character has weight 62^0. For two
        // characters whose indexes are 2 and 1 the value is 2*62+1 = 125, returned as 00000125.
        for (int i = ident.length - 1; i >= 0; i--) {
            String index = digits2Index.get(ident[i]);
            weight = base.pow(cnt);
            decimal = decimal.add(weight.multiply(new BigInteger(index)));
            cnt++;
        }
        return String.format("%08d", decimal);
    }

    //10进制转62进制
    public static String _10_to_62_(String number, int length) {
        if (!StringUtils.isNumeric(number)) {
            return "";
        }
        BigInteger rest = new BigInteger(number);
        Stack<Character> stack = new Stack<Character>();
        StringBuilder result = new StringBuilder(0);
        BigInteger base = new BigInteger("62");
        BigInteger zero = new BigInteger("0");
        //进制转换操作
        while (!rest.equals(zero)) {
            // rest minus floor(rest/62)*62 is rest mod 62, the next least significant digit. For
            // 125 this pushes index 1 and then index 2, and popping the stack emits them most
            // significant first.
            int index = rest.subtract(rest.divide(base).multiply(base)).intValue();
            stack.add(digits[index]);
            rest = rest.divide(base);
        }
        //反转操作
        while (!stack.isEmpty()) {
            result.append(stack.pop());
        }
        int result_length = result.length();
        StringBuilder padding = new StringBuilder();
        // The padding character '0' is itself a digit of the alphabet, not index zero, so a padded
        // result does not read back as the same number; encodeId strips it.
        for (int i = 0; i < length - result_length; i++) {
            //向前补齐
            padding.append('0');
        }
        return padding.toString() + result.toString();
    }

    //id编码压缩:会反转
    public static String encodeId(String id) {
        // The encoding steps are: XOR with the mask, convert to base 62 padded to 16, strip
        // the leading '0' padding, then reverse. decodeId undoes these in reverse order.
        BigInteger xored = new BigInteger(id).xor(xorMask);
        String encoded = IdConvertUtils._10_to_62_(xored.toString(), 16);
        int i = 0;
        // Counts only the characters added as padding, so the loop below cannot strip a leading
        // '0' that is a real base-62 digit of the value.
        int padded = encoded.length() - IdConvertUtils._10_to_62_(xored.toString(), 0).length();
        for (i = 0; i < padded; i++) {
            if (encoded.charAt(i) != '0') {
                break;
            }
        }
        String trimmed = encoded.substring(i);
        return StringUtils.reverse(trimmed);
    }

    //id码解码:先反转再解码
    public static String decodeId(String code) {
        String decimalCode = _62_to_10_(StringUtils.reverse(code));
        BigInteger value = new BigInteger(decimalCode);
        BigInteger decoded = value.xor(xorMask);
        // A decoded value whose text is not all digits, such as one with a minus sign, gives "-1"
        // instead of a number.
        if (StringUtils.isNumeric(decoded.toString())) {
            return decoded.toString();
        }
        System.out.println("不可解析");
        return "-1";
    }

}
