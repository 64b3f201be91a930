/*
 * Spring configuration for the statistics module: it registers every component under the
 * statistics package and every MyBatis mapper interface in any nested mapper package. The
 * constructor only logs a line when the container creates the bean.
 */
package com.garnedor.idp.statistics;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = "com.garnedor.idp.statistics")
@MapperScan(basePackages = "com.garnedor.idp.statistics.**.mapper")
public class StatisticsServerConfiguration {
    private static final Logger log = LoggerFactory.getLogger(StatisticsServerConfiguration.class);


    public StatisticsServerConfiguration() {
        log.info("StatisticsServerConfiguration init");
    }
}
