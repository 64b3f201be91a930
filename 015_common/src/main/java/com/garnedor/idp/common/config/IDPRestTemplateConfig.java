/*
 * Builds the application's shared RestTemplate. restTemplate() wraps the OkHttp-backed request
 * factory from createRequestFactory() and then replaces one message converter so that text is
 * handled as UTF-8.
 */
package com.garnedor.idp.common.config;

import java.nio.charset.StandardCharsets;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.OkHttp3ClientHttpRequestFactory;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Configuration
public class IDPRestTemplateConfig {
       /**
        * Spring creates this bean only when no other RestTemplate bean exists, so a module that
        * defines its own RestTemplate replaces this one entirely.
        */
       @Bean
       @ConditionalOnMissingBean
        public RestTemplate restTemplate() {
           RestTemplate restTemplate=new RestTemplate(createRequestFactory());
           // Position 1 of RestTemplate's default converter list holds the String converter.
           // Replacing it makes text bodies use UTF-8 instead of that converter's ISO-8859-1
           // default.
           restTemplate.getMessageConverters().set(1,new StringHttpMessageConverter(StandardCharsets.UTF_8));
           return restTemplate;
       }

    private ClientHttpRequestFactory createRequestFactory() {
        OkHttp3ClientHttpRequestFactory factory = new OkHttp3ClientHttpRequestFactory();
        //设置超时时间
        factory.setConnectTimeout(3600000);
        // All three timeouts are in milliseconds, so 3600000 gives one hour each for connect, read
        // and write.
        factory.setReadTimeout(3600000);
        factory.setWriteTimeout(3600000);
        return factory;
    }
}
