/*
 * Unchecked exception that can carry extra data, which Lombok exposes through a getter and setter.
 * Equality and hashing use only that field.
 */
package com.garnedor.idp.common.exception;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class HttpException extends  RuntimeException{
    private Object data;

    public HttpException(Exception exception) {
        super(exception);
    }

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message,Object data)
    {
        // The data is appended through string conversion. For example, "bad status: " and 404 give
        // "bad status: 404", and null data appends "null".
        super(message+data);
        this.data = data;
    }
}
