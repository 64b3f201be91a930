/*
 * Marks a class with a required category name, readable through reflection at runtime and
 * inherited by subclasses of an annotated class.
 */
package com.garnedor.idp.common.annotation.model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 分类注解
 *
 **/
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface CategoryAnnotation {

    String name() ;
}
