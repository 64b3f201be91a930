/*
 * Annotation carrying a required code and a name for a form.
 */
package com.garnedor.idp.common.annotation;

public @interface DynamicForm {
    String code();
    String name();
}
