/*
 * Spring configuration for the rule server. It registers every component under
 * com.garnedor.idp.rule.server and finds MyBatis mapper interfaces in any mapper subpackage.
 * Creating the bean writes one info log line produced by RuleExportDto.false_.
 */
package com.garnedor.idp.rule.server;

import com.garnedor.idp.rule.server.dto.RuleExportDto;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 规则引擎服务配置
 * </p>
 */
@Configuration
@ComponentScan(basePackages = "com.garnedor.idp.rule.server")
@MapperScan(basePackages = "com.garnedor.idp.rule.server.**.mapper")
public class RuleServerConfiguration {
    private static final Logger log = LoggerFactory.getLogger(RuleServerConfiguration.class);

    public RuleServerConfiguration() {
        log.info(RuleExportDto.false_(""));
    }
}
