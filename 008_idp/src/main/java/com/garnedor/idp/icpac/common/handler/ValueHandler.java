/*
 * Declares a single method that turns an input object into some resulting value.
 */
package com.garnedor.idp.icpac.common.handler;

/**
 * <p>值处理器接口</p>
 *
 */
public interface ValueHandler {

    Object value(Object object);

}
