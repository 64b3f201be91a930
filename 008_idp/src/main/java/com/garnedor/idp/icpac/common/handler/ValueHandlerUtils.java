/*
 * Keeps one static registry from type strings to value handlers: register stores or replaces the
 * handler for a type, and get looks up a type with a fallback.
 */
package com.garnedor.idp.icpac.common.handler;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>值处理器工具类</p>
 *
 */
public class ValueHandlerUtils {

    private static Map<String, ValueHandler> handlers = new HashMap<>();
    private static final String DEFAULT_HANDLER_TYPE_VALUE = "";

    public static void register(String type, ValueHandler handler) {
        handlers.put(type, handler);
    }

    public static ValueHandler get(String type) {
        ValueHandler valueHandler;
        if ((valueHandler = handlers.get(type)) != null) {
            return valueHandler;
        }
        // An unregistered type gets the handler stored under the default key, or null if none was
        // registered there.
        return handlers.get(DEFAULT_HANDLER_TYPE_VALUE);
    }
}
