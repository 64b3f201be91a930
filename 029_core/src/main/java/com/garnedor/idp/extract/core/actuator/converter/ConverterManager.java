/*
 * Spring component that registers every DataTypeConverter bean by source class, target class and
 * key, then converts values through them. init fills converterMap at startup, and convert only
 * reads it. convert searches the value's class hierarchy breadth-first for a converter to the
 * requested target class. A missing converter or a conversion exception falls back to
 * DefaultConverter, which hands back the value unchanged.
 */
package com.garnedor.idp.extract.core.actuator.converter;

import com.garnedor.idp.extract.core.actuator.converter.annotation.TypeConverter;

import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;
import org.springframework.stereotype.Component;

@Component
public class ConverterManager {
    /**
     * Fallback used by every convert overload when lookup or conversion fails.
     */
    private final DefaultConverter defaultConverter = new DefaultConverter<>();

    private Map<Class<?>, Map<Class<?>, Map<String, DataTypeConverter<?, ?>>>> converterMap;

    @Autowired
    private List<DataTypeConverter<?, ?>> converters;

    @PostConstruct
    public void init() {
        converterMap = new HashMap<>();
        for (DataTypeConverter<?, ?> converter : converters) {
            // 如果转换器是抽象类，则跳过
            if (Modifier.isAbstract(converter.getClass().getModifiers())) {
                continue;
            }

            // 获取转换器类的原始类型
            Class<?> converterClass = converter.getClass();

            // 使用ResolvableType获取泛型参数
            ResolvableType resolvableType = ResolvableType.forClass(converterClass)
                    .as(DataTypeConverter.class);

            // Resolves Source and Target from DataTypeConverter as the concrete class implements
            // it. Converters whose type arguments cannot be resolved, such as raw declarations,
            // are skipped without error.
            Class<?> sourceClass = resolvableType.resolveGeneric(0);
            Class<?> targetClass = resolvableType.resolveGeneric(1);

            if (sourceClass == null) {
                continue;
            } else if (targetClass == null) {
                continue;
            }

            String key = "";
            TypeConverter typeConverterAnnotation = converterClass.getAnnotation(TypeConverter.class);
            if (null != typeConverterAnnotation) {
                key = typeConverterAnnotation.key();
            }
            Map<String, DataTypeConverter<?, ?>> targetMap = converterMap.computeIfAbsent(sourceClass, k -> new HashMap<>())
                    .computeIfAbsent(targetClass, k -> new HashMap<>());
            // Two converters for the same source, target and key stop startup with
            // IllegalStateException naming both classes.
            if (targetMap.containsKey(key)) {
                throw new IllegalStateException(String.format(ConverterManager.decodeString(""), sourceClass.getName(), targetClass.getName(), key, targetMap.get(key).getClass().getName(), converterClass.getName()));
            }
            targetMap.put(key, converter);
        }
    }

    @SuppressWarnings("unchecked")
    public Object convert(DataTypeConverter<?, ?> typeConverter, Object sourceValue) {
        try {
            return ((DataTypeConverter<Object, ?>) typeConverter).convert(sourceValue);
        } catch (Exception e) {
            return defaultConverter.convert(sourceValue);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T convert(Object sourceValue, Class<T> targetClass, String key) {
        if (sourceValue == null) {
            return null;
        }
        Class<?> sourceClass = sourceValue.getClass();

        // Only an exact class match returns early; a subclass of targetClass still goes through
        // the lookup.
        if (targetClass == sourceClass) {
            // 如果类型相同，则不需要转换，直接返回
            return (T) sourceValue;
        }

        DataTypeConverter<?, ?> converter = findConverterInHierarchy(sourceClass, targetClass, key);
        if (converter == null) {
            // With no converter, the source itself is returned, so the result need not be an
            // instance of targetClass.
            return (T) defaultConverter.convert(sourceValue);
        }

        try {
            DataTypeConverter<Object, T> typedConverter = (DataTypeConverter<Object, T>) converter;
            return typedConverter.convert(sourceValue);
        } catch (Exception e) {
            // 转换失败时使用默认转换器
            return (T) defaultConverter.convert(sourceValue);
        }
    }

    public <T> T convert(Object sourceValue, Class<T> targetClass) {
        return this.convert(sourceValue, targetClass, null);
    }

    /**
     * Walks the input from the last character to the first, XORing the characters alternately with
     * two fixed masks. The output has the same length as the input.
     */
    public static String decodeString(String encoded) {
        char[] decoded = new char[encoded.length()];
        int index = encoded.length() - 1;
        for (int seed = 3 << 3 ^ 1; index >= 0; ) {
            decoded[index] = (char) (encoded.charAt(index--) ^ (5 << 4 ^ 1));
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index--) ^ (5 << 3 ^ (2 ^ 5)));
        }
        return new String(decoded);
    }

    /**
     * For an exact source/target pair, it first tries the converter under a non-empty requested
     * key, then the one under the empty key, then the only converter if just one is registered.
     * Example: keys {date, time} with request x give null, while a lone {date} is returned for any
     * key.
     */
    private DataTypeConverter<?, ?> findConverterFor(Class<?> sourceClass, Class<?> targetClass, String key) {
        // 如果该类没有对应的目标类转换器，返回null
        Map<Class<?>, Map<String, DataTypeConverter<?, ?>>> targetMapByClass;
        if ((targetMapByClass = converterMap.get(sourceClass)) == null) {
            return null;
        }
        Map<String, DataTypeConverter<?, ?>> targetMapByKey;
        // 如果没有对应的转换器，返回null
        if ((targetMapByKey = targetMapByClass.get(targetClass)) == null) {
            return null;
        }
        DataTypeConverter<?, ?> cachedConverter;
        if (key != null && !key.isEmpty()) {
            if ((cachedConverter = targetMapByKey.get(key)) != null) {
                return cachedConverter;
            }
        }
        if ((cachedConverter = targetMapByKey.get("")) != null) {
            return cachedConverter;
        }
        if (targetMapByKey.size() == 1) {
            return targetMapByKey.values().iterator().next();
        }
        return null;
    }

    /**
     * Breadth-first search. Each class is checked, then its superclass (but not Object) and its
     * interfaces are queued, so a superclass is tried before the class's own interfaces and the
     * nearest match wins. The visited set stops interfaces reached along several paths from being
     * checked twice.
     */
    private DataTypeConverter<?, ?> findConverterInHierarchy(Class<?> sourceClass, Class<?> targetClass, String key) {
        Set<Class<?>> visitedClasses = new HashSet<>();
        Queue<Class<?>> classQueue = new LinkedList<>();
        DataTypeConverter<?, ?> converter;
        classQueue.add(sourceClass);

        while (!classQueue.isEmpty()) {
            Class<?> currentClass = classQueue.poll();
            // 跳过已访问的类，避免在继承和接口中重复查找
            if (!visitedClasses.add(currentClass)) {
                continue;
            }
            // 尝试获取当前类型的转换器
            if ((converter = findConverterFor(currentClass, targetClass, key)) != null) {
                return converter;
            }

            // 从当前类中获取父类和接口
            Class<?> superclass;
            if ((superclass = currentClass.getSuperclass()) != null && superclass != Object.class) {
                classQueue.add(superclass);
            }

            // 所有接口都进入查找队列
            Collections.addAll(classQueue, currentClass.getInterfaces());
        }
        // 没有找到任何转换器，返回null
        return null;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String super_(String s) {
        return s;
    }
}
