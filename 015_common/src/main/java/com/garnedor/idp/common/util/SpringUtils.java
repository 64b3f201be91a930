/*
 * Exposes the Spring ApplicationContext through static lookups. Spring calls setApplicationContext
 * when it creates this component and stores the context in a static field, which every getBean,
 * getBeans and getBeansOfType call reads. A lookup made before that point fails with
 * NullPointerException.
 */
package com.garnedor.idp.common.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 *
 * @see org.springframework.context.ApplicationContext
 * 获取Spring的Context对象
 */
@Component("SpringUtils1")
public class SpringUtils implements ApplicationContextAware {

    /**
     * This field is public and static, so each context that initializes this component overwrites
     * it, and the last one wins.
     */
    public static ApplicationContext context;

    public static <T> Map<String, T> getBeansOfType(Class<T> serviceType) {
        return context.getBeansOfType(serviceType);
    }

    public void setApplicationContext(ApplicationContext contexts) throws BeansException {
        context = contexts;
    }

    public static <T> List<T> getBeans(Class<T> serviceType) {
        Map<String, T> map = context.getBeansOfType(serviceType);
        // Copies the map's values into a new list in the map's order. When no beans match, the
        // list is empty.
        return new ArrayList<>(map.values());
    }

    public static <T> T getBean(Class<T> clz ) {
        return context.getBean(clz);
    }

    /**
     * 使用SpringUtils.getBean(lowerName, type)替代@Autowired注解方式
     */
    public static <T> T getBean(String serviceName , Class<T> type) {
        return  context.getBean(serviceName , type);
    }
}
