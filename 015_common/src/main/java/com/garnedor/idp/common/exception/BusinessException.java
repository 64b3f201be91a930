/*
 * An unchecked business exception that can be thrown without being declared. One constructor takes
 * a message; the other adds a cause, which is kept for the stack trace.
 */
package com.garnedor.idp.common.exception;

/**
 * 业务异常
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        super(message);
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }
}
