/*
 * Keeps Spring's default annotation-based bean name and checks the registry for an existing
 * definition under that name. initialize runs before the context refreshes and registers this
 * instance as the configuration bean-name generator, which scanning then uses.
 */
package com.garnedor.idpconfig;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.AnnotationConfigUtils;

import java.util.Objects;

/**
 * The parts are scanned together, and some of them hold different classes under one simple name: a bean
 * keeps its usual name, and only a later class whose name is already taken by another class gets its full
 * class name. Registered as an initializer (META-INF/spring.factories), it names the beans of every
 * component scan of the program.
 */
public class IdpBeanNameGenerator extends AnnotationBeanNameGenerator
        implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    public String generateBeanName(BeanDefinition definition, BeanDefinitionRegistry registry) {
        String name = super.generateBeanName(definition, registry);
        // Same class means the same bean seen again, so the usual name stays and the registry
        // handles it; e.g. userService held by com.a.UserService makes com.b.UserService register
        // as "com.b.UserService".
        if (registry.containsBeanDefinition(name)
                && !Objects.equals(className(registry.getBeanDefinition(name)), definition.getBeanClassName())) {
            return definition.getBeanClassName();
        }
        return name;
    }

    /** The class a definition stands for: a mapper's factory bean stands for its mapper interface. */
    private static String className(BeanDefinition definition) {
        // A factory bean definition may declare its product type here, as a Class or a class-name
        // String, so the product type is compared, not the factory class.
        Object type = definition.getAttribute(FactoryBean.OBJECT_TYPE_ATTRIBUTE);
        if (type instanceof Class) {
            return ((Class<?>) type).getName();
        }
        // Other values compare by toString; without the attribute the definition's own class name
        // is used, possibly null.
        return type != null ? type.toString() : definition.getBeanClassName();
    }

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        // Registered under the name configuration-class processing looks up, so scans without
        // their own nameGenerator use this instance.
        context.getBeanFactory().registerSingleton(AnnotationConfigUtils.CONFIGURATION_BEAN_NAME_GENERATOR, this);
    }
}
