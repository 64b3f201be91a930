/*
 * Offers three helpers: a character-wise XOR transform over a string, a map lookup that falls back
 * to ignoring case, and a method that returns its argument unchanged.
 */
package com.garnedor.idp.common.util;

import java.util.Map;

/**
 * map工具类
 *
 */
public class MapUtil {
    /**
     * 从末尾起逐位交替异或还原字符串
     * @param src
     * @return
     */
    public static String xorReverse(String src) {
        char[] chars = src.toCharArray();
        int l = chars.length;
        for(int i=l-1;i>=0;i--){
            // Shifts bind tighter than XOR, so each expression is one fixed mask. The loop walks
            // back from the last char and alternates two masks, so with an odd length index 0 gets
            // this first mask and with an even length it gets the second.
            chars[i] = (char) (chars[i] ^ 4 << 4 ^ (3 ^ 5) << 1);
            i--;
            if(i < 0) {
                break;
            }
            chars[i] = (char) (chars[i] ^ (2 ^ 5)<<4^1);
        }
        return new String(chars);
    }

    /**
     * 查出指定key的value
     * @param map
     * @param key
     * @return
     */
    public static Object getValueIgnoreCase(Map<String, Object> map, String key) {

        if (map == null || key == null) {
            return null;
        }

        // 情况1：直接获取
        if (map.containsKey(key)) {
            return map.get(key);
        }

        // 情况2：String的情况下，忽略大小写再次查询
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(key)) {
                return entry.getValue();
            }
        }

        return null;
    }

    public static String final_(String s) {
        return s;
    }
}
