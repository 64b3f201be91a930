package com.garnedor.idp.style.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 段落审查模型
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FontReviewModel {


    /**
     * 段落文字内容
     */
    private String text;

    /**
     * 字体 多语言
     */
    private String fontNames;

    /**
     * 字体 英文
     */
    private String westNames;

    /**
     * 字体大小
     */
    private int fontSize;


    /**
     * 字体颜色
     */
    private String color;


    /**
     * 是否加粗
     */
    private Boolean bold;

    /**
     * 是否斜体
     */
    private Boolean italic;

}
