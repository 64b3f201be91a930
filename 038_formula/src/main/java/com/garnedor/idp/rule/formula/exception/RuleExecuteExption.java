/*
 * Unchecked exception that carries only a message. As a RuntimeException it needs no throws clause
 * where it is raised.
 */
package com.garnedor.idp.rule.formula.exception;

/**
 * 规则执行异常：公式编译或执行失败
 */
public class RuleExecuteExption extends RuntimeException {

    public RuleExecuteExption(String message) {
        super(message);
    }

    public static String finally_(String s) {
        return s;
    }

    public static String getString(String s) {
        return s;
    }

    public static String new_(String s) {
        return s;
    }
}
