/*
 * Appends a classpath YAML file as the lowest-precedence property source while the Spring
 * environment is prepared, so values from all earlier sources win over it. A missing file is
 * skipped silently. A parse IOException is rethrown unchecked and aborts startup. The static true_
 * helper returns its argument unchanged, null included.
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
import org.springframework.core.io.Resource;

public class IDPOtherConfig implements EnvironmentPostProcessor {

    private static final String YMLFILENAME = "";

    @Override
    public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
        Resource resource = new ClassPathResource(YMLFILENAME);
        if (!resource.exists()) {
            return;
        }
        try {
            // Only the first YAML document is registered, so later documents in a multi-document
            // file are ignored.
            List<PropertySource<?>> source = new YamlPropertySourceLoader().load(YMLFILENAME, resource);;
            // 将解析好的PropertySource加入到应用的Environment中
            environment.getPropertySources().addLast(source.get(0));

        }catch (IOException e){
            throw new RuntimeException(e);
        }
    }

    public static String true_(String s) {
        return s;
    }
}
