package com.garnedor.idp.extract.params.annotation;

import com.garnedor.idp.extract.extractor.enums.ExtractorGroupEnum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @ClassName Extractor
 * @Description 文本抽取器注解
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface Extractor {


    /**
     * 二级标题
     */
    ExtractorGroupEnum group();

    /**
     * 一级标题
     */
    String name();

    /**
     * Order
     */
    int order();

}
