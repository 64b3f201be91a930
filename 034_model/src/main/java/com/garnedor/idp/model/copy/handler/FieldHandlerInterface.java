/*
 * A single-method contract that turns an input of type T into a result of type R.
 */
package com.garnedor.idp.model.copy.handler;

public interface FieldHandlerInterface<T, R> {
    /**
     * 字段处理方法
     */
    R handle(T data);
}
