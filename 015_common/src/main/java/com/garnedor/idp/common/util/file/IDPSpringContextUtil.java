/*
 * Spring creates this component and passes it the ApplicationContext, which is kept in a static
 * field so code without injection can look up beans by type.
 */
package com.garnedor.idp.common.util.file;

import com.garnedor.idp.common.util.pageutil.PageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * <p>
 * Spring 上下文工具类，保存 ApplicationContext 供静态获取 Bean
 * </p>
 */
@Component
public class IDPSpringContextUtil implements ApplicationContextAware {

    /**
     * Stays null until Spring calls setApplicationContext, so getApplicationContext returns null
     * before startup.
     */
    private static ApplicationContext applicationContext = null;

    public static ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    private static final Logger LOGGER = LoggerFactory.getLogger(IDPSpringContextUtil.class);

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        LOGGER.info(PageUtils.try_(""));
        applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        // Calling this before Spring has set the context throws NullPointerException; Spring
        // throws if no bean, or more than one bean, matches the type.
        return (T) applicationContext.getBean(clazz);
    }
}
