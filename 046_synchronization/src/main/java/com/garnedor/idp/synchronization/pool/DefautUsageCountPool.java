/*
 * Keeps a usage counter for each data ID within each source code, in a two-level map (source code
 * to data ID to AtomicInteger) guarded by one ReentrantLock. Each public read or update takes the
 * lock. It then chooses a branch first on whether the source code is known, then on whether the
 * data ID is known, and creates a zero counter for whatever is missing. init must run before any
 * other call, since the cache field starts unset.
 */
package com.garnedor.idp.synchronization.pool;

import com.garnedor.idp.synchronization.dto.UsageDataDto;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

/**
 * 同步数据默认方法
 *
 */
public class DefautUsageCountPool implements UsageCountPool{

    /** 存放数据使用次数的缓存*/
    private Map<String, Map<String, AtomicInteger>> cache;
    /** 初始化使用次数 */
    private static final int INIT_USAGE_COUNT = 0;
    /** 锁 */
    private Lock lock = new ReentrantLock();

    /**
     * 初始化数据使用缓存池
     *
     */
    @Override
    public void init() {
        // A plain HashMap is used because every later access goes through the public methods,
        // which hold the lock. Calling init again discards all counts.
        cache = new HashMap<>();
    }

    /**
     * 获取数据使用次数
     *
     * @param key 数据使用信息
     * @return 使用次数
     */
    @Override
    public int getUsageCount(UsageDataDto key) {
        // The lock makes the check-then-create steps below one unit, so two callers with the same
        // new key cannot each install their own counter and lose a count.
        lock.lock();
        try {
            return executeFunctionBySourceCode(key, this::getUsageCountById, this::initUsageCount);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 数据使用次数 + 1
     *
     * @param key 数据使用信息
     * @return 使用次数
     */
    @Override
    public int addUsageCount(UsageDataDto key) {
        lock.lock();
        try {
            // For an unknown source, the source map and a zero counter are created and then
            // incremented, so the first add returns 1.
            return executeFunctionBySourceCode(key, this::incrementAndGet,this::initAndIncrementAndGet);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 数据使用次数 - 1
     *
     * @param key 数据使用信息
     * @return 使用次数
     */
    @Override
    public int reduceUsageCount(UsageDataDto key) {
        lock.lock();
        try {
            // For an unknown source, a reduce only registers a zero counter and returns 0, so
            // counts start at zero here too.
            return executeFunctionBySourceCode(key, this::decrementAndGet,this::initUsageCount);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 根据数据来源编码执行不同的方法
     *
     * @param key 数据来源信息
     * @param notNullFunction 不为空执行方法
     * @param initFunction 为空执行方法
     * @param <R> 泛型
     * @return 返回结果
     */
    private <R> R executeFunctionBySourceCode(UsageDataDto key, Function<UsageDataDto, R> notNullFunction, Function<UsageDataDto, R> initFunction) {
        // The branch is chosen by source code alone; the data ID is checked later in
        // executeFunctionByDataId.
        if (cache.containsKey(key.getSourceCode())) {
            return notNullFunction.apply(key);
        } else {
            return initFunction.apply(key);
        }

    }

    /**
     * 数据ID执行不同的方法
     *
     * @param key 数据来源信息
     * @param notNullFunction 不为空执行方法
     * @param initFunction 为空执行方法
     * @param <R> 泛型
     * @return 返回结果
     */
    private <R> R executeFunctionByDataId(UsageDataDto key, Function<UsageDataDto, R> notNullFunction, Function<UsageDataDto, R> initFunction) {
        // This is only reached when the source code is present, so map is non-null here.
        Map<String, AtomicInteger> map = cache.get(key.getSourceCode());
        if (map.containsKey(key.getDataId())) {
            return notNullFunction.apply(key);
        } else {
            return initFunction.apply(key);
        }
    }

    /**
     * 初始化数据使用缓存池 : 注册初始化数据 + 初始化使用次数
     *
     * @param key 数据来源信息
     * @return 使用次数
     */
    private int initAndIncrementAndGet(UsageDataDto key) {
        // initUsageCount leaves the new data ID at 0, so incrementAndGet takes its existing-ID
        // branch and returns 1.
        this.initUsageCount(key);
        return this.incrementAndGet(key);
    }

    /**
     * 数据使用次数 - 1
     *
     * @param key 数据来源信息
     * @return 使用次数
     */
    private int decrementAndGet(UsageDataDto key) {
        return executeFunctionByDataId(key, usage ->
                {
                    AtomicInteger atomicInteger = cache.get(usage.getSourceCode()).get(usage.getDataId());
                    // The count is floored at zero. With a count of 1, a reduce gives 0; a further
                    // reduce leaves 0 and returns 0.
                    if (atomicInteger.get() > 0) {
                        return atomicInteger.decrementAndGet();
                    }
                    return atomicInteger.get();
                }
                , usage -> {
                    // A reduce on an unseen data ID registers it at 0 rather than going negative.
                    cache.get(usage.getSourceCode()).put(key.getDataId(), new AtomicInteger(0));
                    return 0;
                });
    }

    /**
     * 数据使用次数 + 1
     *
     * @param key 数据来源信息
     * @return 使用次数
     */
    private int incrementAndGet(UsageDataDto key) {
        return executeFunctionByDataId(key, usage -> cache.get(usage.getSourceCode()).get(usage.getDataId()).incrementAndGet()
                , usage -> {
            // An add on an unseen data ID under a known source starts at 1, the same result that
            // init-then-increment gives for a new source.
            AtomicInteger atomicInteger = new AtomicInteger(1);
            cache.get(usage.getSourceCode()).put(usage.getDataId(), atomicInteger);
            return atomicInteger.get();
        });
    }

    /**
     * 根据主键ID获取使用的次数
     *
     * @param key 数据来源信息
     * @return 使用次数
     */
    private int getUsageCountById(UsageDataDto key) {
        return executeFunctionByDataId(key, usage -> cache.get(usage.getSourceCode()).get(usage.getDataId()).get()
                , usage -> {
                    // Reading an unseen data ID registers it with a zero counter as a side effect,
                    // so later adds and reduces find it.
                    cache.get(usage.getSourceCode()).put(usage.getDataId(), new AtomicInteger(INIT_USAGE_COUNT));
                    return INIT_USAGE_COUNT;
                });
    }

    /**
     * 初始化数据使用情况
     * @param key 数据来源信息
     * @return 使用次数，这里首次为0
     */
    private int initUsageCount(UsageDataDto key) {
        // Builds a fresh inner map holding only this data ID. It is only called when the source
        // code is absent, so no existing counts for that source are replaced.
        Map<String, AtomicInteger> map = new ConcurrentHashMap<>();
        map.put(key.getDataId(), new AtomicInteger(INIT_USAGE_COUNT));
        cache.put(key.getSourceCode(), map);
        return INIT_USAGE_COUNT;
    }
}
