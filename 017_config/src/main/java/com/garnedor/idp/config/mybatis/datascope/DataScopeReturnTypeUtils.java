/*
 * Decides whether a mapper method returns a single object, caching the answer per MappedStatement
 * id. isSingleObjectQuery splits the id at its last dot into class and method name, finds a public
 * method with that name, and asks isNonSingleType whether its generic return type is numeric, a
 * collection, an array, a map or a page type. A missing dot, failed class load, missing method or
 * any reflection error counts as single.
 */
package com.garnedor.idp.config.mybatis.datascope;

import com.baomidou.mybatisplus.core.metadata.IPage;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.ibatis.mapping.MappedStatement;

/**
 * 单返回值查询检测工具
 *
 * <p><b>排除规则</b>（任一命中即视为非单对象查询）：</p>
 * <ol>
 *     <li>数值类型：Integer / Long / BigDecimal 等 Number 子类</li>
 *     <li>集合/数组/Map：Collection / List / Set / array / Map</li>
 *     <li>分页类型：IPage 及其子类</li>
 * </ol>
 *
 * <p><b>防御性兜底</b>：反射失败或找不到方法 → 视为单返回值。</p>
 */
public class DataScopeReturnTypeUtils {

    /** 缓存单返回值判断结果，避免反射。 */
    private static final ConcurrentHashMap<String, Boolean> IS_SINGLE_OBJECT_CACHE = new ConcurrentHashMap<>();

    /**
     * 判断 MappedStatement 是否为单对象查询
     * <p>不具备返回数组/集合/分页类型即为单对象查询，返回true</p>
     * <p>排除以下类型：</p>
     * <ul>
     *     <li>数值类型 (Integer, Long, BigDecimal 等)：COUNT/SUM/MAX/MIN 等</li>
     *     <li>集合/数组类型 (Collection, Array, List, Set, Map)</li>
     *     <li>分页类型 (IPage)</li>
     * </ul>
     *
     * @param ms MappedStatement
     * @return true=单对象查询
     */
    public static boolean isSingleObjectQuery(MappedStatement ms) {
        String id = ms.getId();
        // computeIfAbsent runs the reflection once per id and stores the result; overloads share
        // one id, so whichever same-named method getMethods yields first decides.
        return IS_SINGLE_OBJECT_CACHE.computeIfAbsent(id, key -> {
            try {
                int lastDot = key.lastIndexOf('.');
                if (lastDot == -1) {
                    return true;
                }
                String className = key.substring(0, lastDot);
                String methodName = key.substring(lastDot + 1);

                Class<?> mapperClass = Class.forName(className);
                for (Method m : mapperClass.getMethods()) {
                    if (m.getName().equals(methodName)) {
                        Type returnType = m.getGenericReturnType();
                        // E.g. List<User> is a ParameterizedType with raw class List, giving false
                        // here, while a plain User class gives true.
                        return !isNonSingleType(returnType);
                    }
                }
            } catch (Exception ignored) {
                // 反射失败时视为单返回值
            }
            return true;  // 防御性兜底：反射失败或找不到方法当单返回值处理
        });
    }

    /** 判断返回值类型是否为数值、集合、数组、Map 或分页类型（非单对象）。 */
    private static boolean isNonSingleType(Type returnType) {
        if (returnType instanceof Class<?>) {
            Class<?> clazz = (Class<?>) returnType;
            if (Number.class.isAssignableFrom(clazz)) {
                return true;
            }
            if (Collection.class.isAssignableFrom(clazz) || clazz.isArray() || Map.class.isAssignableFrom(clazz)) {
                return true;
            }
            if (IPage.class.isAssignableFrom(clazz)) {
                return true;
            }
        } else if (returnType instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) returnType;
            Type rawType = pt.getRawType();
            if (rawType instanceof Class<?>) {
                Class<?> rawClass = (Class<?>) rawType;
                if (Collection.class.isAssignableFrom(rawClass)
                        || IPage.class.isAssignableFrom(rawClass)
                        || Map.class.isAssignableFrom(rawClass)) {
                    return true;
                }
            }
        }
        // Type variables, wildcards and generic arrays reach here, so a method returning T or
        // List<String>[] counts as single.
        return false;
    }

}
