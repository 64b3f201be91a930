/*
 * Holds the JSON key names that the rule functions in this package read from each extracted
 * element.
 */
package com.garnedor.idp.rule.formula.functions.notCommon;

public interface SomeConstant {

    String INIT_STATUS_KEY = "initStatus";

    String FINAL_STATUS_KEY = "finalStatus";

    String MID_NUM_KEY = "midNum";

    String MID_STATUS_KEY = "midStatus";
}
