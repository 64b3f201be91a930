/*
 * Stores per-task progress numbers in Redis under "compare:process:" plus the task key, through a
 * StringRedisTemplate held in a static field. The Spring constructor fills that field, so the
 * static methods work only after the bean has been created. Writers set a value with a
 * time-to-live. getProgress reads it back, treats a missing key as 100, and deletes the key once
 * it reads 100.
 */
package com.garnedor.idp.icpac.core.progress;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class DuplicateCheckProgress {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckProgress.class);

    private static final int PROCESS_PROGRESS = 100;

    private static StringRedisTemplate REDIS_TEMPLATE;

    private static final String PREFIX = "compare:process:";

    public  DuplicateCheckProgress(@Autowired StringRedisTemplate redisTemplate) {
        REDIS_TEMPLATE = redisTemplate;
    }

    /**
     * 按照key从redis获取任务进度
     * @param key 任务的唯一标识
     * @return 任务进度
     */
    public static int getProgress(String key){
        String processStr = REDIS_TEMPLATE.opsForValue().get(PREFIX + key);
        // For example, after setProgress("a", 40) this returns 40. Once it reads "100" the key is
        // deleted, and later calls still return 100 through the missing-key fallback.
        if (processStr != null && (!StringUtils.isEmpty(processStr))) {
            int process = Integer.parseInt(processStr);
            if (process == PROCESS_PROGRESS) {
                REDIS_TEMPLATE.delete(PREFIX + key);
            }
            return process;
        }
        return PROCESS_PROGRESS;
    }

    public static void setFail(String key) {
        log.info("key{}: 设置失败", key);
        // -1 marks failure and lasts 60 seconds, after which getProgress falls back to reporting
        // 100.
        REDIS_TEMPLATE.opsForValue().set(PREFIX + key, "-1", 60, TimeUnit.SECONDS);
    }

    public static void setProgress(String key, Integer speed) {
        //1小时有效
        REDIS_TEMPLATE.opsForValue().set(PREFIX + key, String.valueOf(speed), 1, TimeUnit.HOURS);
    }

    public static void clear(List<String> ids) {

    }
}
