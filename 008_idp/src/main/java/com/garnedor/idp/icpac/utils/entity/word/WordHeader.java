package com.garnedor.idp.icpac.utils.entity.word;

import lombok.Data;

/**
 * Word 页眉: 序号与文本
 */
@Data
public class WordHeader {

    /** 序号 */
    private Integer index;

    /** 文本 */
    private String text;
}
