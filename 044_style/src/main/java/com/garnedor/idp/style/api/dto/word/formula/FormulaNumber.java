/*
 * Holds the parts of a formula number as a Lombok data object with a builder: its full text,
 * numeric part, type marker, connector, digit style and integer value. The nested ConnectorType
 * class defines five fixed connector constants, each with a code, connector text and display
 * label. Its getByCode method turns a code string back into one of those constants.
 */
package com.garnedor.idp.style.api.dto.word.formula;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 公式编号信息数据类
 *
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FormulaNumber {
    /**
     * 公式编号文本, eg: (3-1)
     */
    private String numericStr;

    /**
     * 公式编号文本中的数值部分, eg: 3-1
     */
    private String numericValue;

    /**
     * 公式编号文本的类型, eg: #BlockNumber# 或 #LineNumber#
     */
    private String numericType;

    /**
     * 公式编号连接符
     * @see ConnectorType
     */
    private String connector;

    /**
     * 算式中的数字是阿拉伯数字还是中文数字
     */
    private String numberStyle;

    /**
     * 编号的阿拉伯数字值
     */
    private Integer numberValue;

    /**
     * <p>公式编号连接符枚举
     *
     */
    @Data
    @AllArgsConstructor
    public static class ConnectorType {

        /**
         * 唯一标识
         */
        private String code;

        /**
         * 连接符文本
         */
        private String value;

        /**
         * 展示名称
         */
        private String label;

        /**
         * 英文点线
         */
        public static final ConnectorType EN_POINT = new ConnectorType("enPoint",
                "...",
                "英文点线");

        /**
         * 中文点线
         */
        public static final ConnectorType ZH_POINT = new ConnectorType("zhPoint",
                "···",
                "中文点线");

        /**
         * 英文横线
         */
        public static final ConnectorType EN_LINE = new ConnectorType("enLine",
                "---",
                "英文横线");

        /**
         * 中文横线
         */
        public static final ConnectorType ZH_LINE = new ConnectorType("zhLine",
                "——",
                "中文横线");

        /**
         * 无连接符
         */
        public static final ConnectorType NONE = new ConnectorType("none",
                "",
                "无");

        /**
         * 根据 code 获取连接符枚举类型
         * @param code code
         * @return  连接符枚举类型
         */
        public static ConnectorType getByCode(String code) {
            // A null code must be caught here and mapped to NONE, because a switch on a null
            // String throws NullPointerException.
            if (code == null) {
                return NONE;
            }
            // A String switch matches with equals, so lookup is exact and case-sensitive; for
            // example "EnPoint" does not match "enPoint" and falls through to the default branch.
            switch (code) {
                case "enPoint":
                    return EN_POINT;
                case "zhPoint":
                    return ZH_POINT;
                case "enLine":
                    return EN_LINE;
                case "zhLine":
                    return ZH_LINE;
                // Any code that is not one of the four listed, such as the empty string or "none",
                // returns NONE, so callers always get a non-null constant and never an exception.
                default:
                    return NONE;
            }
        }
    }
}
