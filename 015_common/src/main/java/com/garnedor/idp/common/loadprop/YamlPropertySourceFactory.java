/*
 * Lets a YAML file back a Spring PropertySource: the file is flattened into Properties, which are
 * wrapped in a PropertiesPropertySource named after the given name or else the file name.
 */
package com.garnedor.idp.common.loadprop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.springframework.beans.factory.config.YamlPropertiesFactoryBean;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PropertySourceFactory;

/**
 * yaml配置包装工厂
 */
public class YamlPropertySourceFactory implements PropertySourceFactory {

    @Override
    public PropertySource<?> createPropertySource(String name, EncodedResource resource) throws IOException {
        Properties propertiesFromYaml = loadProperties(resource);
        // The assert only runs when assertions are enabled.
        String sourceName = name != null ? name : resource.getResource().getFilename();
        assert sourceName != null;
        return new PropertiesPropertySource(sourceName, propertiesFromYaml);
    }

    private Properties loadProperties(EncodedResource resource) throws FileNotFoundException {
        try {
            YamlPropertiesFactoryBean factory = new YamlPropertiesFactoryBean();
            factory.setResources(new Resource[]{resource.getResource()});
            // afterPropertiesSet must run before getObject. Nested keys are flattened with dots,
            // so a: b: 1 becomes a.b=1.
            factory.afterPropertiesSet();
            return factory.getObject();
        } catch (IllegalStateException e) {
            // 资源不存在时抛出原始的FileNotFoundException
            Throwable cause = e.getCause();
            // Rethrowing the unwrapped FileNotFoundException lets Spring's ignoreResourceNotFound
            // handling recognize a missing file.
            if (cause instanceof FileNotFoundException)
                throw (FileNotFoundException) e.getCause();
            throw e;
        }
    }
}
