/*
 * Lists duplicate-check operations as constants that carry no extra value.
 */
package com.garnedor.idp.icpac.core.enmus;

public enum DuplicateCheckOperationEnum {
    CHECK,
    IGNORE,
    CANCEL_IGNORE,
    DELETE,
    ADD_TEMPLATE;

    private DuplicateCheckOperationEnum() {

    }
}
