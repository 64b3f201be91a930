/*
 * Spring configuration that registers every component found under the common package; the static
 * helper returns its argument unchanged.
 */
package com.garnedor.idp.common;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 配置
 */
@Configuration
@ComponentScan(basePackages = "com.garnedor.idp.common")
public class IDPCommonConfiguration {

    public static String synchronized_(String s) {
        return s;
    }
}
