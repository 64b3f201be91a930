package com.garnedor.idp.rule.formula.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface RuleFunction {


    /**
     * 分类
     * @return
     */
    String typeName();


    /**
     * 编码
     * @return
     */
    String functionName();

    /**
     * 别名
     * @return
     */
    String alisa();

    /**
     * 是否常用函数
     * @return
     */
    int isCommon();


    /**
     * 描述
     * @return
     */
    String describe();


    /**
     * 参数
     * @return
     */
    String[] paramList();


    /**
     * 返回值
     * @return
     */
    String returnType();


    /**
     * 示例
     * @return
     */
    String example();

    /**
     * 序号
     * @return
     */
    int order();


    /**
     * 使用说明
     * @return
     */
    String usage();
}
