/*
 * Gives a class a display name, kept at runtime for reflection; @Inherited lets subclasses of an
 * annotated class report the same name.
 */
package com.garnedor.idp.extract.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE}) //使用的目标
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CategoryAnnotation {
    String name();
}
