/*
 * Unchecked exception that either wraps a cause or pairs a message with the data it concerns.
 */
package com.garnedor.idp.common.exception;

public class HttpDataParserException extends RuntimeException{
    private Object data;

    public HttpDataParserException(Exception exception) {
        super(exception);
    }

    public HttpDataParserException(String message,Object data) {
        super(message);
        this.data = data;
    }
}
