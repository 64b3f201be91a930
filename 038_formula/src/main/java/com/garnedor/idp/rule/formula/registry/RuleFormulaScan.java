/*
 * Adds bean definitions for every class carrying RuleFunction to the registry before Spring
 * creates ordinary beans, so those classes become beans that RuleFunctionRegistry can later
 * collect. postProcessBeanFactory does nothing.
 */
package com.garnedor.idp.rule.formula.registry;

import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.controller.SensitiveWordController;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Component;

/**
 * 自定义BeanDefinition扫描
 */
@Component
public class RuleFormulaScan implements BeanDefinitionRegistryPostProcessor {
    private final static Logger log = LoggerFactory.getLogger(RuleFormulaScan.class);

    @Override
    public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry beanDefinitionRegistry) throws BeansException {
        log.info(SensitiveWordController.else_(""));

        // only the @RuleFunction classes: the default filters would take every @Component of the scanned package
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(beanDefinitionRegistry, false);
        // Bean names come from the annotation value or the decapitalized simple class name, and
        // these names become the keys RuleFunctionRegistry iterates and logs.
        scanner.setBeanNameGenerator(new AnnotationBeanNameGenerator());
        // AnnotationTypeFilter with only a class argument also matches classes whose annotations
        // are themselves meta-annotated with RuleFunction.
        scanner.addIncludeFilter(new AnnotationTypeFilter(RuleFunction.class));
        // The base package comes from RuleExecuteExption.new_, and the returned count of
        // registered definitions is ignored.
        scanner.scan(RuleExecuteExption.new_(""));
    }
    /**
     * No-op, because all the work happens in the registry phase above.
     */
    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {
    }
}
