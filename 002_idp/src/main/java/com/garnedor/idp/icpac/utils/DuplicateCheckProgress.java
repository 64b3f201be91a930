/*
 * Keeps a progress value for each comparison id in Redis under a fixed key prefix, through a
 * template held in a static field. Spring sets that field when it builds the component, so the
 * static methods fail with a NullPointerException if they run before then. setProgress writes an
 * integer with a one-hour expiry. getProgress reads it and treats a missing or empty value as 100;
 * once it reads 100 it deletes the key, so completion is reported once. setFail writes a value
 * built by DuplicateCheckSimilarResult with a 60-second expiry.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.icpac.core.rmi.resp.DuplicateCheckSimilarResult;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * <p>进度工具类</p>
 */
@Component
public class DuplicateCheckProgress {

    /**
     * Static so the static methods can reach it; the constructor is the only place it is assigned.
     */
    private static StringRedisTemplate redisTemplate;

    private static final String PREFIX = "compare:process:";
    /**
     * Means done: it is returned when no value exists and deletes the key when read.
     */
    private static final int PROCESS_PROGRESS = 100;

    public DuplicateCheckProgress(@Autowired StringRedisTemplate redisTemplate) {
        DuplicateCheckProgress.redisTemplate = redisTemplate;
    }


    public static void clear(List<String> compareIds) {
        // 不做清理，依赖 redis 过期或查询后删除
    }


    public static void setProgress(String compareId, Integer progress) {
        // Each call replaces the earlier value and restarts the one-hour expiry, so an id that
        // stops updating later reads as 100.
        redisTemplate.opsForValue().set(PREFIX + compareId, String.valueOf(progress), 1, TimeUnit.HOURS);
    }

    public static int getProgress(String compareId) {
        String val = redisTemplate.opsForValue().get(PREFIX + compareId);
        if (val == null || StringUtils.isEmpty(val)) {
            return PROCESS_PROGRESS;
        }
        int process = Integer.parseInt(val);
        if (process == PROCESS_PROGRESS) {
            // 读取后清理进度
            redisTemplate.delete(PREFIX + compareId);
        }
        return process;
    }

    public static void setFail(String compareId) {
        // Expires after 60 seconds, so later reads fall back to 100.
        redisTemplate.opsForValue().set(PREFIX + compareId, DuplicateCheckSimilarResult.synchronized_(""), 60, TimeUnit.SECONDS);
    }

    /**
     * 字符串解码：从末尾开始交替使用两个异或值
     */
    public static String decode(String text) {
        // Walks from the last char downward two at a time, XOR-ing position i with xorChar1 and
        // i-1 with xorChar2; for length 3, indices 2 and 0 get xorChar1 and index 1 gets xorChar2,
        // and the break ends an odd length.
        char[] chars = (text = text).toCharArray();
        char xorChar1 = 5 << 4 ^ (2 ^ 5);
        char xorChar2 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        for (int i = chars.length - 1; i >= 0; i--) {
            chars[i--] ^= xorChar1;
            if(i < 0) {
                break;
            }
            chars[i] ^= xorChar2;
        }
        return new String(chars);
    }
}
