package com.garnedor.idp.style.api.dto.word.formula;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单个公式元素模型，表示公式中的一个组件（如底数、指数或运算符）。
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FormulaElement {
    /**
     * 在template中的索引
     */
    private Integer index;

    /**
     * 基本符号（如x、(）
     */
    private String baseSymbol;

    /**
     * 完整的显示文本（如x^2_30）
     */
    private String displayText;

    /**
     * 上标部分（如2）
     */
    private String superscript;

    /**
     * 下标部分（如30）
     */
    private String subscript;

    /**
     * 元素类型
     */
    private String itemType;

    /**
     * 公式元素在文本中的开始位置（如果可用）
     */
    private Integer startPos;

    /**
     * 公式元素在文本中的结束位置（如果可用）
     */
    private Integer endPos;

    /**
     * 类型定义
     */
    public interface ItemType {
        /**
         * 变量类型
         */
        String VARIABLE="VARIABLE";

        /**
         * 常数类型
         */
        String CONSTANT="CONSTANT";

        /**
         * 数字类型
         */
        String NUMBER="NUMBER";

        /**
         * 其他类型
         */
        String OTHER="OTHER";
    }
}
