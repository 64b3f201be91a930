/*
 * Marks a field with a display name, a form-element type and a description, kept at runtime so
 * that code can read them from the field by reflection.
 */
package com.garnedor.idp.extract.annotation;

import com.garnedor.idp.common.enums.DynamicFormElements;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME) //生存时间
@Documented
@Inherited
public @interface AttributeAnnotation {
    String name();

    // A field that sets no type is treated as STRING.
    DynamicFormElements type() default DynamicFormElements.STRING;

    String description() default "";
}
