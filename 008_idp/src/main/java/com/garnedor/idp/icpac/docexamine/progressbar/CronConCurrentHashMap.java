/*
 * Keeps values in one concurrent map and each key's expiry time in a second map, keyed by the
 * key's string form plus a fixed suffix. Each put first sweeps expired entries if the map holds
 * more than the size threshold, then stores the value with an expiry of now plus the hold time.
 * Reads go through checkSingleCacheName, which evicts an expired key when it sees it, so stale
 * entries leave only on a read, a sweep or an explicit remove.
 */
package com.garnedor.idp.icpac.docexamine.progressbar;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

/**
 * @description: 缓存实体 默认存活两分钟
 */
@Data
public class CronConCurrentHashMap<K,V> {

    private static final long serialVersionUID = 7249069246763182397L;

    private ConcurrentHashMap<K, V> concurrentHashMap ;
    private ConcurrentHashMap<String, Long> concurrentHashMapClock = new ConcurrentHashMap();
    private long cachLiveTime = 120 * 1000;

    /**
     * Size that triggers a sweep on put, not a hard cap: unexpired entries stay, so the map can
     * grow past it.
     */
    private int cacheSize = 400;

    private static final String SUFFIX = "_LiveTime";

    public CronConCurrentHashMap() {
        this.concurrentHashMap =  new ConcurrentHashMap<K, V>();

    }

    public CronConCurrentHashMap(int cleanSize) {
        this.concurrentHashMap =  new ConcurrentHashMap<K, V>();
        this.cacheSize = cleanSize;
    }

    public CronConCurrentHashMap(long liveTime) {
        this.concurrentHashMap =  new ConcurrentHashMap<K, V>();
        this.cachLiveTime = liveTime;
    }

    public CronConCurrentHashMap(long liveTime , int cleanSize) {
        this.concurrentHashMap =  new ConcurrentHashMap<K, V>();
        this.cachLiveTime = liveTime;
        this.cacheSize = cleanSize;
    }

    public CronConCurrentHashMap(int size , long liveTime , int cleanSize) {
        this.concurrentHashMap =  new ConcurrentHashMap<K, V>(size);
        this.cachLiveTime = liveTime;
        this.cacheSize = cleanSize;
    }

    public void put(K cacheName, V obj){
        /** 默认缓存保留时间2分钟 */
        this.put(cacheName , obj ,cachLiveTime );
    }

    /**
     * E.g. holdTime 300000 at time T stores expiry T + 300000; the sweep runs before the insert,
     * so the new entry is never examined by it.
     */
    public void put(K cacheName, V obj,long holdTime){
        cleanTimeOutCacheLimitSize();
        this.concurrentHashMap.put(cacheName, obj);
        this.concurrentHashMapClock.put(cacheName +SUFFIX, System.currentTimeMillis() + holdTime);
    }

    public V get(K cacheName){
        if(checkSingleCacheName(cacheName)){
            return this.concurrentHashMap.get(cacheName);
        }
        return null;
    }

    public void removeAll(){
        this.concurrentHashMap.clear();
        this.concurrentHashMapClock.clear();
    }

    public void remove(K cacheName ){
        this.concurrentHashMap.remove(cacheName);
        this.concurrentHashMapClock.remove(cacheName+SUFFIX );
    }

    public boolean containsKey(K key ){
        return get(key) != null;
    }

    /**
     * True only for a key whose expiry is set, nonzero and not yet passed; a passed expiry also
     * removes the value and its clock entry.
     */
    public boolean checkSingleCacheName(K cacheName){
        Long cacheLiveTime = this.concurrentHashMapClock.get(cacheName + SUFFIX);
        if(cacheLiveTime == null || cacheLiveTime == 0){
            return false;
        }
        if(cacheLiveTime < System.currentTimeMillis() ){
            remove(cacheName);
            return false;
        }
        return true;
    }

    /**
     * ConcurrentHashMap iterators tolerate the removals made during this loop.
     */
    public void cleanTimeOutCacheLimitSize() {
        if(this.concurrentHashMap.size() > cacheSize){
            for(Map.Entry<K,V> kvEntry :this.concurrentHashMap.entrySet()){
                checkSingleCacheName(kvEntry.getKey());
            }
        }
    }
    public void cleanTimeOutCache() {
        for(Map.Entry<K,V> kvEntry :this.concurrentHashMap.entrySet()){
            checkSingleCacheName(kvEntry.getKey());
        }
    }
}
