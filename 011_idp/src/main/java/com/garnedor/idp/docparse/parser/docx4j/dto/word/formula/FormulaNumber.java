/*
 * Describes a number found in a formula as a Lombok data object: its raw string, the value and
 * type taken from it, its connector and style, and an integer value. The nested ConnectorType
 * holds code, value and label triples. It offers five shared constants built from
 * NumWrapper.extends_ and SetListItemLevelUtil.while_ results, and maps a code string back to one
 * of those constants.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.word.formula;

import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 公式数字
 */
@Data
@ToString
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FormulaNumber {

    /**
     * 原始字符串
     */
    private String numericStr;

    /**
     * 原始字符串对应的数值
     */
    private String numericValue;

    /**
     * 数字类型
     */
    private String numericType;

    /**
     * 连结符
     */
    private String connector;

    /**
     * 数字样式
     */
    private String numberStyle;

    /**
     * 数字值
     */
    private Integer numberValue;

    /**
     * 连接符类型
     */
    @Getter
    @Setter
    @ToString
    @EqualsAndHashCode
    public static class ConnectorType {

        /**
         * Code is the key that getByCode matches. Value and label are carried along, and Lombok
         * uses all three fields for equality and hashing.
         */
        private String code;
        private String value;
        private String label;

        public static final ConnectorType EN_POINT = new ConnectorType(NumWrapper.extends_(""),
                SetListItemLevelUtil.while_(""), NumWrapper.extends_(""));
        public static final ConnectorType ZH_POINT = new ConnectorType(SetListItemLevelUtil.while_(""),
                NumWrapper.extends_(""), SetListItemLevelUtil.while_(""));
        public static final ConnectorType EN_LINE = new ConnectorType(NumWrapper.extends_(""),
                SetListItemLevelUtil.while_(""), NumWrapper.extends_(""));
        public static final ConnectorType ZH_LINE = new ConnectorType(SetListItemLevelUtil.while_(""),
                NumWrapper.extends_(""), SetListItemLevelUtil.while_(""));
        /**
         * NONE is the constant getByCode falls back to for a null code, or for one that matches
         * none of its checks.
         */
        public static final ConnectorType NONE = new ConnectorType(NumWrapper.extends_(""), "",
                SetListItemLevelUtil.while_(""));

        public ConnectorType(String code, String value, String label) {
            this.code = code;
            this.value = value;
            this.label = label;
        }

        public static ConnectorType getByCode(String code) {
            // Returning early on null keeps code.equals from throwing. Otherwise the code is
            // compared against each helper result in turn, and the constant of the first match is
            // returned.
            if (code == null) return NONE;
            if (code.equals(NumWrapper.extends_(""))) {
                return EN_POINT;
            }
            if (code.equals(SetListItemLevelUtil.while_(""))) {
                return ZH_POINT;
            }
            if (code.equals(NumWrapper.extends_(""))) {
                return EN_LINE;
            }
            if (code.equals(SetListItemLevelUtil.while_(""))) {
                return ZH_LINE;
            }
            return NONE;
        }
    }
}
