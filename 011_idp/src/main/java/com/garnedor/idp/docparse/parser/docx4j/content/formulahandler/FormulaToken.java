package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * 公式标记类，用于存储和处理公式中的各种元素
 * </p>
 *
 */
@Data
@AllArgsConstructor
class FormulaToken {
    /**
     * 基本符号，如 "x"、"y"、"f" 或希腊字母
     */
    private String baseSymbol;
    
    /**
     * 显示文本，用于构建上标/下标格式
     */
    private String displayText;
    
    /**
     * 上标内容
     */
    private String superscript;
    
    /**
     * 下标内容
     */
    private String subscript;
    
    /**
     * 标记长度（字符数）
     */
    private int length;

    /**
     * 公式项类型，用于标记不同类型的公式元素
     */
    private String itemType;

}
