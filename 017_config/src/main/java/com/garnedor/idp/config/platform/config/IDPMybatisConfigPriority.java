/*
 * Loads a classpath YAML file into the Spring environment before the context starts and puts it
 * ahead of every other property source. Its keys therefore override the same keys from application
 * files, system properties or environment variables. Any IOException from the loader is rethrown
 * unchecked, stopping startup. Only the first YAML document is added.
 */
package com.garnedor.idp.config.platform.config;

import java.io.IOException;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.boot.env.YamlPropertySourceLoader;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.ClassPathResource;

public class IDPMybatisConfigPriority implements EnvironmentPostProcessor {

    private static final String YMLFILENAME = "";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        // 构建 ClassPathResource 以读取配置文件
        ClassPathResource resource = new ClassPathResource(YMLFILENAME);
        try {
            // 使用 YamlPropertySourceLoader 加载 YAML 配置文件
            List<PropertySource<?>> source = new YamlPropertySourceLoader().load(YMLFILENAME, resource);
            // 将解析好的 PropertySource 添加到应用的 Environment 中，并设置为最高优先级
            environment.getPropertySources().addFirst(source.get(0));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
