package com.garnedor.idp.extract.domain.afterhandle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HandlerParamProperty {

    /**
     * 名称
     * @return String
     */
    String name() default "";

    /**
     * 类型
     * @return String
     */
    String type() default "";

    /**
     * 是否必填
     * @return boolean
     */
    boolean required() default false;

    /**
     * 顺序
     * @return int
     */
    int order() default 0;

    /**
     * 描述
     * @return String
     */
    String description() default "";

}
