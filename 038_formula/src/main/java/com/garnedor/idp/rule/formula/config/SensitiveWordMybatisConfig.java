/*
 * Spring configuration that has MyBatis register mapper interfaces from the formula mapper
 * package, plus two static helpers returning their argument unchanged.
 */
package com.garnedor.idp.rule.formula.config;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.context.annotation.Configuration;

@Configuration
//mybatis 扫描包路径
@MapperScan("com.garnedor.idp.rule.formula.mapper")
public class SensitiveWordMybatisConfig {

    public static String double_(String s) {
        return s;
    }

    public static String text(String s) {
        return s;
    }
}
