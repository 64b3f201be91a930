/*
 * Spring configuration, driven only by annotations, that scans com.garnedor.idp for components and
 * any mapper or mapping subpackage for MyBatis mappers, naming both with one IdpBeanNameGenerator.
 */
package com.garnedor.idpconfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Class-based transaction proxies let beans be injected by concrete type; the exclusion regex
 * matches exactly one fully qualified class name.
 */
@Configuration
// 002's ProjectDeleteSchedule stays out of the scan: its cron is a hidden string, which stops the start
@ComponentScan(basePackages = {"com.garnedor.idp"}, nameGenerator = IdpBeanNameGenerator.class,
        excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
                pattern = "com\\.garnedor\\.idp\\.icpac\\.schedule\\.ProjectDeleteSchedule"))
@MapperScan(basePackages = {"com.garnedor.idp.**.mapper","com.garnedor.idp.**.mapping"}, nameGenerator = IdpBeanNameGenerator.class)
@EnableTransactionManagement(proxyTargetClass = true)
@EnableCaching
public class IdpBaseAutoConfiguration {


}
