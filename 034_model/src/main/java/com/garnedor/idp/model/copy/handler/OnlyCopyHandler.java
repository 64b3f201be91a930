/*
 * A raw-typed handler that returns its input unchanged.
 */
package com.garnedor.idp.model.copy.handler;

public class OnlyCopyHandler implements FieldHandlerInterface{
    @Override
    public Object handle(Object data) {
        // The same reference comes back as-is, including null.
        return data;
    }
}
