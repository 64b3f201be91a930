/*
 * Registers the project's audit-field filler and a primary composite handler, so MyBatis-Plus sees
 * one MetaObjectHandler that runs every other handler bean in turn. The composite collects all
 * MetaObjectHandler beans, including the filler defined here, except other composites.
 */
package com.garnedor.idp.config.mybatis;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.garnedor.idp.config.mybatis.config.CompositeMetaObjectHandler;
import com.garnedor.idp.config.mybatis.config.IDPMybatisPlusMetaObjectHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration(proxyBeanMethods = false)
public class MybatisAutoConfiguration implements WebMvcConfigurer {

    /**
     * 填充逻辑
     */
    @Bean
    public IDPMybatisPlusMetaObjectHandler mybatisPlusMetaObjectHandler() {
        return new IDPMybatisPlusMetaObjectHandler();
    }

    /**
     * 应用中可能存在其它实现了 {@link MetaObjectHandler} 的 Bean，
     * 为避免相互覆盖，使用组合模式统一调用
     */
    @Bean
    @Primary
    public CompositeMetaObjectHandler compositeMetaObjectHandler(ObjectProvider<List<MetaObjectHandler>> metaObjectHandlerProvider) {
        // getIfAvailable with ArrayList::new yields an empty list when no handler beans exist.
        // Composites are filtered out so the primary bean never ends up calling itself.
        List<MetaObjectHandler> list = metaObjectHandlerProvider.getIfAvailable(ArrayList::new)
                .stream().filter(mo -> !(mo instanceof CompositeMetaObjectHandler)).collect(Collectors.toList());
        return new CompositeMetaObjectHandler(list);
    }
}
