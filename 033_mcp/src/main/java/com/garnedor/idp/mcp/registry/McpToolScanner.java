/*
 * Runs after all singletons exist, walking every bean definition to find methods that carry
 * McpTool. Each such method is registered under its tool name in McpToolRegistry and logged.
 */
package com.garnedor.idp.mcp.registry;

import com.garnedor.idp.mcp.annotation.McpTool;

import java.lang.reflect.Method;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.SmartInitializingSingleton;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.core.MethodIntrospector;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * 启动时在所有 bean 中查找 {@link McpTool} 方法并注册到 {@link McpToolRegistry}
 *
 */
@Component
public class McpToolScanner implements SmartInitializingSingleton {

    private static final Logger LOGGER = LoggerFactory.getLogger(McpToolScanner.class);

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private McpToolRegistry registry;

    @Override
    public void afterSingletonsInstantiated() {
        for (String beanName : applicationContext.getBeanDefinitionNames()) {
            // Passing false asks for the type without initialising a FactoryBean just to learn it;
            // a bean whose type cannot be determined is skipped.
            Class<?> type = applicationContext.getType(beanName, false);
            if (type == null) {
                continue;
            }
            // getUserClass looks past a CGLIB subclass to the declared class; selectMethods keeps
            // only the methods for which the lookup finds the annotation, including one merged
            // from meta-annotations.
            Map<Method, McpTool> methods = MethodIntrospector.selectMethods(ClassUtils.getUserClass(type),
                    (MethodIntrospector.MetadataLookup<McpTool>) m -> AnnotatedElementUtils.findMergedAnnotation(m, McpTool.class));
            if (methods.isEmpty()) {
                continue;
            }
            // The bean is fetched only for classes that actually declare tools.
            Object bean = applicationContext.getBean(beanName);
            for (Map.Entry<Method, McpTool> entry : methods.entrySet()) {
                Method method = entry.getKey();
                // Makes non-public tool methods invocable later through reflection.
                ReflectionUtils.makeAccessible(method);
                // An empty annotation name falls back to the Java method name.
                String name = entry.getValue().name().isEmpty() ? method.getName() : entry.getValue().name();
                registry.register(name, new McpToolMethod(bean, method, entry.getValue()));
                LOGGER.info("MCP tool registered: {} -> {}.{}", name, type.getSimpleName(), method.getName());
            }
        }
    }
}
