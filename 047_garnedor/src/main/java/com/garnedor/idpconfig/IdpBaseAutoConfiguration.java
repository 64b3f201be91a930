package com.garnedor.idpconfig;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Class-based proxies let transactional or cached beans be injected by concrete type; mappers may
 * sit in any mapper or mapping package.
 */
@Configuration
@ComponentScan(basePackages = {"com.garnedor.idp"}, nameGenerator = IdpBeanNameGenerator.class)
@MapperScan(basePackages = {"com.garnedor.idp.**.mapper","com.garnedor.idp.**.mapping"}, nameGenerator = IdpBeanNameGenerator.class)
@EnableTransactionManagement(proxyTargetClass = true)
@EnableCaching
public class IdpBaseAutoConfiguration {


}
