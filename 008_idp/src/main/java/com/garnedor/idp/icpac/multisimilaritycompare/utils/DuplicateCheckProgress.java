/*
 * Holds per-task progress percentages and failure flags in two static concurrent maps, visible to
 * every thread and keyed by task name. Writers call setProgress or setFail. getProgress both reads
 * and clears: a failed task reads -1 once, and a finished or unknown task reads 100 and leaves no
 * entry behind.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 重复相似度进度条工具类
 */
public class DuplicateCheckProgress {

    private static final int PROCESS_PROGRESS = 100;

    private static final Map<String, Object> FAILURE_TASK = new ConcurrentHashMap<>();

    private static final Map<String, Integer> PROGRESS_MAP = new ConcurrentHashMap<>();

    /**
     * 设置进展
     *
     * @param key   missionName
     * @param speed 进度
     */
    public static void setProgress(String key, Integer speed) {
        // There is no key check, so a null key makes the concurrent map throw; storing 100 is
        // skipped because a missing entry already means complete.
        if (speed == PROCESS_PROGRESS) {
            PROGRESS_MAP.remove(key);
        } else {
            PROGRESS_MAP.put(key, speed);
        }

    }


    /**
     * 设置失败
     *
     * @param key missionName
     */
    public static void setFail(String key) {
        FAILURE_TASK.put(key, false);
    }

    /**
     * 当前进度
     *
     * @param key missionName
     * @return 进度
     */
    public static Integer getProgress(String key) {
        if (FAILURE_TASK.containsKey(key)) {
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

    /**
     * Failure flags are left in place, so a task marked failed still reports -1 on its next read.
     */
    public static void clear(List<String> ids) {
        for(String id: ids){
            PROGRESS_MAP.remove(id);
        }
    }
}
