/*
 * Runtime exception whose message is kept in its own field and returned by getMessage, since the
 * one-argument constructor never passes it to the superclass.
 */
package com.garnedor.idp.extract.params.exception;

/**
 * 字段规则配置异常
 *
 */
public class FieldValueRegexException extends RuntimeException{

    private static final long serialVersionUID = 1L;

    protected final String message;

    public FieldValueRegexException(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public FieldValueRegexException(String message, Throwable cause) {
        super(message, cause);
        this.message = message;
    }
}
