/*
 * Lombok @Data generates accessors for an implementation's code and name.
 */
package com.garnedor.idp.scene.api.dto;

import lombok.Data;

/**
 * 实现类参数
 */
@Data
public class ImplCodeDto {

    private String implCode;

    private String implName;

    /**
     * Returns its argument unchanged.
     */
    public static String boolean_(String s) {
        return s;
    }
}
