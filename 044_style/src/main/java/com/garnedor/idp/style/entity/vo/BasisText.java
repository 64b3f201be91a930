package com.garnedor.idp.style.entity.vo;

import lombok.Data;

/**
 * 依据文本
 */
@Data
public class BasisText {

    /**
     * 文本内容
     */
    private String text;
}
