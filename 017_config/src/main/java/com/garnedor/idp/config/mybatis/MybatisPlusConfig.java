/*
 * Only when data-scope.enabled is exactly "true", this builds a MyBatis-Plus interceptor bean
 * named idpDataScope that carries one DataScopeInterceptor and logs a message when it is created.
 */
package com.garnedor.idp.config.mybatis;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.garnedor.idp.config.mybatis.datascope.DataScopeProperties;
import com.garnedor.idp.config.mybatis.interceptor.DataScopeInterceptor;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * MybatisPlus 配置类
 * </p>
 */
@Configuration
@ConditionalOnProperty(prefix = "data-scope", name = "enabled", havingValue = "true")
public class MybatisPlusConfig {

    @Resource
    DataScopeProperties idpDataScopeProperties;

    private static final Logger log = LoggerFactory.getLogger(MybatisPlusConfig.class);

    @Bean("idpDataScope")
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();

        // The text comes from DataScopeProperties.decode and is logged at info level each time
        // this bean method runs, which is once for the singleton.
        log.info(DataScopeProperties.decode(""));


        interceptor.addInnerInterceptor(new DataScopeInterceptor());
        return interceptor;
    }
}
