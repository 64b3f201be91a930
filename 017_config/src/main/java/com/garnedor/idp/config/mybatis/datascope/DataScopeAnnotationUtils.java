package com.garnedor.idp.config.mybatis.datascope;

import com.garnedor.idp.common.annotation.datascope.SkipDataScope;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.mapping.MappedStatement;

/**
 * @SkipDataScope 反射检测工具
 *
 * <p><b>检测链路</b>（任一命中即放行，不掺数据权限）：</p>
 * <ol>
 *     <li>类级 @SkipDataScope 注解</li>
 *     <li>方法级 @SkipDataScope 注解</li>
 * </ol>
 *
 * <p><b>性能</b>：SKIP_CACHE 按 ms.getId() 缓存 boolean，热路径 O(1)。</p>
 */
public class DataScopeAnnotationUtils {

    /** @SkipDataScope 检测结果 ConcurrentHashMap 缓存，按 mappedStatementId 缓存 boolean。 */
    private static final ConcurrentHashMap<String, Boolean> SKIP_CACHE = new ConcurrentHashMap<>();

    /** 类名 → Class 缓存，仅在 SKIP_CACHE miss 时被 isSkipDataScope 使用。 */
    private static final ConcurrentHashMap<String, Class<?>> MAPPER_CLASS_CACHE = new ConcurrentHashMap<>();

    /**
     * 判断 MappedStatement 是否应跳过数据权限注入
     *
     * <p>检测链路（按优先级）：</p>
     * <ol>
     *     <li>类级 @SkipDataScope 注解：该类下所有方法</li>
     *     <li>方法级 @SkipDataScope 注解：仅命中方法</li>
     * </ol>
     *
     * @param ms MappedStatement
     * @return true=跳过数据权限
     */
    public static boolean isSkipDataScope(MappedStatement ms) {
        String msId = ms.getId();
        return SKIP_CACHE.computeIfAbsent(msId, id -> {
            int lastDot = id.lastIndexOf('.');
            if (lastDot == -1) {
                return false;
            }
            String className = id.substring(0, lastDot);
            try {
                Class<?> clazz = MAPPER_CLASS_CACHE.computeIfAbsent(className, cn -> {
                    try {
                        return Class.forName(cn);
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(DataScopeProperties.decode("") + cn, e);
                    }
                });
                // 检测链路 1：类级 @SkipDataScope
                if (clazz.isAnnotationPresent(SkipDataScope.class)) {
                    return true;
                }
                // 检测链路 2：方法级 @SkipDataScope
                String methodName = id.substring(lastDot + 1);
                for (Method m : clazz.getMethods()) {
                    if (m.getName().equals(methodName)
                            && m.isAnnotationPresent(SkipDataScope.class)) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
                // 反射/解析失败时默认不跳过
            }
            return false;
        });
    }

}
