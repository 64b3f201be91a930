/*
 * Holds three catalog string constants and try_, which returns its argument unchanged.
 */
package com.garnedor.idp.common.constant;

public class DocRegularConstants {

    public static final String catalog0 = "";

    public static final String catalog1 = "";

    public static final String catalog2 = "";

    public static String try_(String s) {
        return s;
    }
}
