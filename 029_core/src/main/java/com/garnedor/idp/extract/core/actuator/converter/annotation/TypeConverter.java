/*
 * Runtime-visible marker for classes; its @Component meta-annotation lets Spring component
 * scanning register each annotated class as a bean, and key defaults to empty.
 */
package com.garnedor.idp.extract.core.actuator.converter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface TypeConverter {
    String key() default "";
}
