/*
 * At startup, once injection is done, loads every bean annotated RuleFunction into the function
 * table that RuleEvaluatorInstance holds, then sorts that table. Each bean's annotation is wrapped
 * in a RuleFormula and filed under the annotation's typeName together with the bean itself, which
 * is cast to AviatorFunction. If any step throws, the remaining beans are skipped and functionSort
 * never runs, but startup continues.
 */
package com.garnedor.idp.rule.formula.registry;

import com.googlecode.aviator.runtime.type.AviatorFunction;
import com.garnedor.idp.rule.formula.RuleEvaluatorInstance;
import com.garnedor.idp.rule.formula.annotation.RuleFunction;
import com.garnedor.idp.rule.formula.config.SensitiveWordMybatisConfig;
import com.garnedor.idp.rule.formula.entity.FormulaParam;
import com.garnedor.idp.rule.formula.entity.RuleFormula;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 【规则函数】注册器
 */
@Component
public class RuleFunctionRegistry {

    private final static Logger log = LoggerFactory.getLogger(RuleFunctionRegistry.class);

    /**
     * Spring sets this field before the PostConstruct method runs, so registryFunction can rely on
     * it.
     */
    @Resource
    ApplicationContext applicationContext;

    /**
     * 注册全部的规则函数
     */
    @PostConstruct
    public void registryFunction() {
        try {
            log.info(FormulaParam.transient_(""));

            // 【<bean名称, 函数实现类>】
            Map<String, Object> beansWithAnnotation = applicationContext.getBeansWithAnnotation(RuleFunction.class);

            // 注册：将函数加载到规则引擎中
            for (Map.Entry<String, Object> entry : beansWithAnnotation.entrySet()) {
                // The annotation is read from the runtime class of the bean instance, not from the
                // bean definition.
                RuleFunction angAnnotation = entry.getValue().getClass().getAnnotation(RuleFunction.class);
                RuleFormula fInstance = new RuleFormula(angAnnotation);
                // If a bean does not implement AviatorFunction, the cast throws
                // ClassCastException, which the catch below handles, ending the loop early.
                RuleEvaluatorInstance.addFunctions(angAnnotation.typeName(),
                        fInstance,
                        (AviatorFunction) entry.getValue());

                log.info(entry.getKey() + SensitiveWordMybatisConfig.double_(""));
            }

            // 给方法公式排序
            RuleEvaluatorInstance.functionSort();

            // This is reached only after every bean has been registered and the sort has finished.
            log.info(FormulaParam.transient_(""));
        } catch (Exception e) {
            // Only the exception message is passed, as a formatting argument, so no stack trace is
            // logged.
            log.error(SensitiveWordMybatisConfig.double_(""), e.getMessage());
        }
    }
}
