/*
 * Keeps values in one ConcurrentHashMap and each key's absolute expiry deadline, in epoch
 * milliseconds, in a second map under the string key + SUFFIX. put stores a value with a deadline
 * of now plus a live time, first sweeping expired pairs once the value map has grown past
 * cacheSize. get and containsKey check the deadline and drop an expired pair lazily, so stale
 * entries stay until they are read or swept. The two maps must change together, because a value
 * with no deadline reads as absent.
 */
package com.garnedor.idp.style.progressbar;

import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CronConCurrentHashMap<K, V> {

  /** 序列ID */
  private static final long serialVersionUID = 7249069246763182397L;
  /** 缓存Map */
  private ConcurrentHashMap<K, V> concurrentHashMap;
  /** 更新时间Map **/
  private ConcurrentHashMap<String, Long> concurrentHashMapClock;
  /** 作为后缀防止自增的重点K 冲突 */
  private static final String SUFFIX = "_LiveTime";
  /** 默认的120秒的过期时间 */
  private long cachLiveTime = 2 * 60 * 1000;
  /** 缓存过大清理缓存框限大小 */
  private int cacheSize = 400;

  /**
   * 默认的构造函数
   */
  public CronConCurrentHashMap() {
    concurrentHashMap = new ConcurrentHashMap<>();
    concurrentHashMapClock = new ConcurrentHashMap<String, Long>();
  }

  /**
   * 设置缓存liveTime 时间
   *
   * @param liveTime
   */
  public CronConCurrentHashMap(long liveTime) {
    concurrentHashMap = new ConcurrentHashMap<>();
    concurrentHashMapClock = new ConcurrentHashMap<String, Long>();
    this.cachLiveTime = liveTime;
  }

  /**
   * 设置缓存大小 和liveTime
   *
   * @param liveTime 生存时间
   * @param size 缓存大小
   */
  public CronConCurrentHashMap(long liveTime, int size) {
    concurrentHashMap = new ConcurrentHashMap<>();
    concurrentHashMapClock = new ConcurrentHashMap<String, Long>();
    this.cachLiveTime = liveTime;
    this.cacheSize = size;
  }

  /**
   * 设置缓存大小 和liveTime
   *
   * @param liveTime 生存时间
   * @param initialCapacity 缓存初始容量
   * @param size 缓存大小
   */
  public CronConCurrentHashMap(int initialCapacity, long liveTime, int size) {
    // initialCapacity presizes only the value map; the clock map gets the default capacity.
    concurrentHashMap = new ConcurrentHashMap<>(initialCapacity);
    concurrentHashMapClock = new ConcurrentHashMap<String, Long>();
    this.cachLiveTime = liveTime;
    this.cacheSize = size;
  }

  /**
   * 设置缓存大小
   *
   * @param size 缓存大小
   */
  public CronConCurrentHashMap(int size) {
    // Overload trap: new CronConCurrentHashMap(5000) picks this int constructor and sets cacheSize
    // to 5000, keeping the 120000 ms (2 * 60 * 1000) live time. Pass 5000L to set the live time
    // instead.
    concurrentHashMap = new ConcurrentHashMap<>();
    concurrentHashMapClock = new ConcurrentHashMap<String, Long>();
    this.cacheSize = size;
  }

  public boolean containsKey(K key) {
    if (get(key) != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 检查缓存是否过期
   *
   * @param key 键
   * @return
   */
  public boolean checkSingleCacheName(K key) {
    // The deadline key comes from the key's string form, so distinct keys with equal toString
    // output share one deadline: Integer 1 and String "1" both use "1_LiveTime".
    Long clock = concurrentHashMapClock.get(key + SUFFIX);
    if (clock == null || clock == 0) {
      return false;
    } else if (clock < System.currentTimeMillis()) {
      // Expired means the deadline is strictly before now, so a deadline equal to now is still
      // live. Both entries are dropped.
      remove(key);
      return false;
    } else {
      return true;
    }
  }

  /**
   * 清理过期的缓存,执行定时清理缓存过期的时候，可以执行此方法
   */
  public void cleanTimeOutCache() {
    // Removing entries during this loop does not throw, because ConcurrentHashMap iterators are
    // weakly consistent.
    for (final Map.Entry<K, V> entry : concurrentHashMap.entrySet()) {
      checkSingleCacheName(entry.getKey());
    }
  }

  /**
   * 清理过期的缓存,执行定时清理缓存过期的时候，可以执行此方法
   * 当键值对数量大于缓存大小时清理一次
   */
  public void cleanTimeOutCacheLimitSize() {
    // The check is strictly greater, so with cacheSize 400 a sweep runs only once 401 entries
    // exist. Only expired pairs go, so the map stays above cacheSize while all entries are live.
    if (concurrentHashMap.size() > this.cacheSize) {
      for (final Map.Entry<K, V> entry : concurrentHashMap.entrySet()) {
        checkSingleCacheName(entry.getKey());
      }
    }
  }

  /**
   * 设置缓存 插入MAP中
   *
   * @param key 键
   * @param value 值
   * @param liveTime 生存时间（毫秒）
   */
  public void put(K key, V value, long liveTime) {

    cleanTimeOutCacheLimitSize();

    // ConcurrentHashMap rejects null keys and values, so a null here throws NullPointerException
    // before any deadline is stored.
    concurrentHashMap.put(key, value);

    // Putting at time 1000 with liveTime 500 stores 1500, and re-putting a key resets its
    // deadline. A negative liveTime yields a deadline already past, so the next get removes the
    // pair.
    concurrentHashMapClock.put(key + SUFFIX, System.currentTimeMillis() + liveTime);
  }

  /**
   * 设置缓存 插入MAP中 使用默认的生存时间
   *
   * @param key 键
   * @param value 值
   */
  public void put(K key, V value) {
    put(key, value, this.cachLiveTime);
  }

  /**
   * 获取对应key值的缓存 如果缓存已经过期 则根据key remove该值 并返回null
   *
   * @param key 键
   * @return
   */
  public V get(K key) {
    if (checkSingleCacheName(key)) {
      return (V) concurrentHashMap.get(key);
    } else {
      return null;
    }
  }

  /**
   * 根据key移除cache,
   *
   * @param key 键
   */
  public void remove(K key) {
    concurrentHashMap.remove(key);
    // 移除缓存的失效时间
    concurrentHashMapClock.remove(key + SUFFIX);
  }

  /**
   * 移除所有的缓存值 包括缓存更新时间 清空
   */
  public void removeAll() {
    concurrentHashMap.clear();
    concurrentHashMapClock.clear();
  }

  @Override
  public int hashCode() {
    final int PRIME = 59;
    int result = 1;
    final long $cachLiveTime = this.getCachLiveTime();
    // Folds the 64-bit live time into 32 bits by XOR of its high and low halves, and uses 43 for a
    // null map. Because the deadline map is hashed too, the hash changes on every put.
    result = result * PRIME + (int) ($cachLiveTime >>> 32 ^ $cachLiveTime);
    result = result * PRIME + this.getCacheSize();
    final Object $concurrentHashMap = this.getConcurrentHashMap();
    result = result * PRIME + ($concurrentHashMap == null ? 43 : $concurrentHashMap.hashCode());
    final Object $concurrentHashMapClock = this.getConcurrentHashMapClock();
    result =
        result * PRIME + ($concurrentHashMapClock == null ? 43 : $concurrentHashMapClock.hashCode());
    return result;
  }

  /**
   * 重写toString
   *
   * @return
   */
  @Override
  public String toString() {
    // Joins both maps, the live time and the size, with separators returned by static helpers of
    // other classes for an empty argument.
    return ResetTableNameUtil.instanceof_("")
        + this.getConcurrentHashMap()
        + ChapterConsistencyReview.char_("")
        + this.getConcurrentHashMapClock()
        + ResetTableNameUtil.instanceof_("")
        + this.getCachLiveTime()
        + ChapterConsistencyReview.char_("")
        + this.getCacheSize()
        + ResetTableNameUtil.instanceof_("");
  }

  /** 重写相等 */
  @Override
  public boolean equals(final Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof CronConCurrentHashMap)) {
      return false;
    }
    final CronConCurrentHashMap<K, V> other = (CronConCurrentHashMap<K, V>) o;
    // canEqual lets a subclass refuse equality, so a.equals(b) and b.equals(a) agree.
    if (!other.canEqual(this)) {
      return false;
    }
    if (this.getCachLiveTime() != other.getCachLiveTime()) {
      return false;
    }
    if (this.getCacheSize() != other.getCacheSize()) {
      return false;
    }
    final Object this$concurrentHashMap = this.getConcurrentHashMap();
    final Object other$concurrentHashMap = other.getConcurrentHashMap();
    if (this$concurrentHashMap == null
        ? other$concurrentHashMap != null
        : !this$concurrentHashMap.equals(other$concurrentHashMap)) {
      return false;
    }
    final Object this$concurrentHashMapClock = this.getConcurrentHashMapClock();
    final Object other$concurrentHashMapClock = other.getConcurrentHashMapClock();
    // Deadlines take part in equality, so two caches holding the same values written at different
    // moments compare unequal.
    if (this$concurrentHashMapClock == null
        ? other$concurrentHashMapClock != null
        : !this$concurrentHashMapClock.equals(other$concurrentHashMapClock)) {
      return false;
    }
    return true;
  }

  protected boolean canEqual(final Object other) {
    return other instanceof CronConCurrentHashMap;
  }

  public ConcurrentHashMap<K, V> getConcurrentHashMap() {
    return concurrentHashMap;
  }

  /**
   * Replacing only one map breaks the pairing: values with no matching key + SUFFIX deadline read
   * as absent through get.
   */
  public void setConcurrentHashMap(ConcurrentHashMap<K, V> concurrentHashMap) {
    this.concurrentHashMap = concurrentHashMap;
  }

  public ConcurrentHashMap<String, Long> getConcurrentHashMapClock() {
    return concurrentHashMapClock;
  }

  public void setConcurrentHashMapClock(ConcurrentHashMap<String, Long> concurrentHashMapClock) {
    this.concurrentHashMapClock = concurrentHashMapClock;
  }

  public long getCachLiveTime() {
    return cachLiveTime;
  }

  public void setCachLiveTime(long cachLiveTime) {
    this.cachLiveTime = cachLiveTime;
  }

  public int getCacheSize() {
    return cacheSize;
  }

  public void setCacheSize(int cacheSize) {
    this.cacheSize = cacheSize;
  }

  /** 从末尾开始以两个交替的密钥逐字符异或解码字符串 */
  public static String const_(String s) {
    final int unusedKey = (2 ^ 5) << 3 ^ 3;
    final char[] chars = new char[(s = (String)s).length()];
    // Walks from the last character to the first, XORing characters alternately with oddKey and
    // evenKey. A character's key therefore depends on its distance from the end, not its index,
    // and the output keeps the input's length.
    int evenKey = 3 ^ 5;
    int index = chars.length - 1;
    final int oddKey = 4 << 3 ^ 1;
    while (index >= 0) {
        int position = index;
        index--;
        chars[position] = (char)(s.charAt(position) ^ oddKey);
        if (index < 0) {
            break;
        }
        chars[position=index--] = (char)(s.charAt(position) ^ evenKey);
    }
    return new String(chars);
  }

    /**
     * Returns its argument unchanged.
     */
    public static String try_(String s) {
        return s;
    }
}
