/*
 * Spring configuration that scans the com.garnedor.idp.rule.formula package so its components are
 * registered, and logs one message when the configuration object is constructed.
 */
package com.garnedor.idp.rule.formula;

import com.garnedor.idp.rule.formula.dto.SensitiveWordPageDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 引入公式校验配置<br>
 */
@ComponentScan(basePackages = {"com.garnedor.idp.rule.formula"})
@Configuration
public class RuleFormulaConfiguration {

    private static final Logger log = LoggerFactory.getLogger(RuleFormulaConfiguration.class);

    /**
     * 引入公式配置生效
     */
    public RuleFormulaConfiguration() {
        log.info(SensitiveWordPageDto.catch_(""));
    }

}
