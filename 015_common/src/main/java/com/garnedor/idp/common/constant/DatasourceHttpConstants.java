/*
 * Holds HTTP data-source constants: a success status code of 200 and source-type names.
 */
package com.garnedor.idp.common.constant;

public interface DatasourceHttpConstants {
    String PMS3_0 = "";

    /**
     * 返回正常状态
     */
    int SUCCESS_CODE = 200;

    /**
     * HUA_YUN
     */
    String HUA_YUN = "huayun";
}
