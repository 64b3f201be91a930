/*
 * Lombok-generated bean holding a list item's number text and its level.
 */
package com.garnedor.idp.style.entity.dto;

import lombok.Data;

/**
 * 列表数据
 */
@Data
public class ListInfoDto {

    private String no;
    /**
     * Primitive int, so an unset level reads as 0, not null.
     */
    private int lvl;
}
