package com.garnedor.idp.extract.params.annotation;

import com.garnedor.idp.common.enums.DynamicFormElements;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName ExtractorConfig
 * @Description 文本抽取器配置注解
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface ExtractorConfig {

    /**
     * 字段名称
     */
    String name();

    /**
     * 字段类型
     */
    DynamicFormElements type();

    /**
     * 映射关系
     */
    String value() default "[]";

    /**
     * 默认值
     */
    String defaultValue() default "";

    /**
     * 选择器地址
     */
    String url() default "";

    /**
     * 描述
     */
    String description() default "";

    /**
     * 输入框操作
     */
    String selectName() default "";

    /**
     * 提示
     */
    String regex() default "";

    /**
     * 是否必填
     */
    boolean isRequired() default true;

    /**
     * 下拉选项对应ids
     */
    String selectCode() default "";

    /**
     * 判断字段是否为变量
     */
    boolean isVariable() default false;
}
