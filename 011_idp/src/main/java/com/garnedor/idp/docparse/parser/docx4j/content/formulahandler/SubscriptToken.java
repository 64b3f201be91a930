package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * 下标标记类，用于存储下标文本及其结束位置
 * </p>
 *
 */
@Data
@AllArgsConstructor
class SubscriptToken {
    /**
     * 下标文本
     */
    private String text;
    
    /**
     * 下标结束位置
     */
    private int endPos;
}
