package com.garnedor.idp.docparse.util.word;

import lombok.Data;

/**
 * <p>
 * 页眉信息
 * </P>
 */
@Data
public class WordHeader {

    /**
     * 第几页
     */
    private Integer index;

    /**
     * 页眉
     */
    private String text;

}
