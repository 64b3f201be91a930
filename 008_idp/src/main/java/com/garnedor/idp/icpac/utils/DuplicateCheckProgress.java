/*
 * Keeps per-key duplicate-check progress and failure flags in static concurrent maps shared across
 * threads. Workers report progress or failure, and readers poll getProgress. A key with no stored
 * progress reads as finished (100).
 */
package com.garnedor.idp.icpac.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
* 查重进度管理
*/
public class DuplicateCheckProgress {
    /**
     * 处理完成的进度
    */
    private static final int PROCESS_PROGRESS = 100;
    /**
     * 失败的任务
     */
    private static final Map<String, Object> FAILURE_TASK = new ConcurrentHashMap<>();
    /**
     * 进度存储的Map
     */
    private static final Map<String, Integer> PROGRESS_MAP = new ConcurrentHashMap<>();

    /**
     * 设置进度
     *
     * @param key      进度的key
     * @param speed    进度值
     */
    public static void setProgress(String key, Integer speed) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // Reaching 100 deletes the entry, since absence already reads as complete. A null speed
        // fails when it is unboxed.
        if (speed == PROCESS_PROGRESS) {
            PROGRESS_MAP.remove(key);
        } else {
            PROGRESS_MAP.put(key, speed);
        }
    }

    public static void setFail(String key) {
        // The stored value is only a marker; getProgress checks only whether the key is present.
        FAILURE_TASK.put(key, false);
    }

    /**
     * 获取进度
     *
     * @param key 进度的key
     * @return 进度值
     */
    public static Integer getProgress(String key) {
        // 如果失败则返回-1
        if (FAILURE_TASK.containsKey(key)) {
            // A failure is reported once because both entries are cleared. For example, after
            // setFail("d1") the next read gives -1 and the one after gives 100.
            PROGRESS_MAP.remove(key);
            FAILURE_TASK.remove(key);
            return -1;
        }
        Integer progress = PROGRESS_MAP.getOrDefault(key, PROCESS_PROGRESS);
        if (progress == PROCESS_PROGRESS) {
            PROGRESS_MAP.remove(key);
        }
        return progress;
    }


    public static void clear(List<String> ids) {
        for (String id : ids) {
            // Failure flags are left untouched.
            PROGRESS_MAP.remove(id);
        }
    }
}
