/*
 * Unchecked exception with only a message. As a separate type, parameter errors can be caught
 * apart from other failures.
 */
package com.garnedor.idp.rule.formula.exception;

/**
 * 规则执行参数异常：函数收到的参数不合要求
 */
public class RuleExecuteParamException extends RuntimeException {

    public RuleExecuteParamException(String message) {
        super(message);
    }

    public static String instanceof_(String s) {
        return s;
    }

    public static String private_(String s) {
        return s;
    }
}
