/*
 * Holds one parsed formula's text, position, font styling, picture data, parsed elements and
 * number as a Lombok data class with a builder, and classifies the formula by comparing its
 * formulaType string against the FormulaTypeDict constants. The type checks read only formulaType
 * and the number helpers read only formulaNumber, so those fields must be set before the checks
 * mean anything. A static helper reverses a character-wise XOR on a string.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.properties;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaNumber;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @description: 公式属性
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class FormulaProperty {
    /**
     * 公式内容
     */
    private String text;
    /**
     * 知识单元在元组中的Index
     */
    private Integer index;
    /**
     * 所在Part的索引位置
     */
    private int partIndex;
    /**
     * 文本类型，公式为formula
     */
    private String textType;
    /**
     * 公式类型，MathType、OMath_unicode、OMath_latex、image、OMath_image
     */
    private String formulaType;
    /**
     * 公式是否完整正确
     **/
    private Boolean validFormula;
    /**
     * 字体名称
     */
    private String fontNames;
    /**
     * 西文字体名称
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
     * 字体是否加粗
     */
    private Boolean bold;
    /**
     * 字体是否斜体
     */
    private Boolean italic;
    /**
     * 公式图片名字
     */
    private String pictureName;
    /**
     * 图片id
     */
    private Long pictureId;
    /**
     * 公式高度
     */
    private float height;
    /**
     * 公式宽度
     */
    private float width;
    /**
     * 公式解析后元素
     */
    private List<FormulaElement> formulaElements;
    /**
     * 公式编号
     */
    private FormulaNumber formulaNumber;

    /**
     * 是否是图片
     */
    public boolean isImageFormula() {
        // Covers both picture kinds, plain image and OMath_image; a null formulaType simply gives
        // false because equals is called on the constant.
        return FormulaTypeDict.IMAGE.equals(formulaType) || FormulaTypeDict.OMATH_IMAGE.equals(formulaType);
    }

    /**
     * 是否是公式体，根据formulaType判断
     */
    public boolean isFormulaBody() {
        // A null or empty type never counts as a formula body.
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        } else {
            // Accepts every dictionary type; the no-image variant below differs only by leaving
            // out plain image, while OMath_image stays in both.
            return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                    FormulaTypeDict.OMATH_LATEX.equals(formulaType) ||
                    FormulaTypeDict.OMATH_IMAGE.equals(formulaType) ||
                    FormulaTypeDict.MATHTYPE.equals(formulaType) ||
                    FormulaTypeDict.IMAGE.equals(formulaType) ||
                    FormulaTypeDict.LATEX.equals(formulaType) ||
                    FormulaTypeDict.OMATH_INCOMPLETE.equals(formulaType);
        }
    }

    /**
     * 是否是黑箱公式
     */
    public boolean isBlackBoxFormula() {
        return FormulaTypeDict.MATHTYPE.equals(formulaType) || FormulaTypeDict.LATEX.equals(formulaType);
    }

    /**
     * 是否是数学公式
     */
    public boolean isOMath() {
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        } else {
            // Only the two OMath text forms count here; OMath_image and incomplete OMath do not.
            return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                    FormulaTypeDict.OMATH_LATEX.equals(formulaType);
        }
    }

    /**
     * 是否是公式体（不是图片公式）
     */
    public boolean isFormulaBodyNoImage() {
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        } else {
            return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                    FormulaTypeDict.OMATH_LATEX.equals(formulaType) ||
                    FormulaTypeDict.OMATH_IMAGE.equals(formulaType) ||
                    FormulaTypeDict.MATHTYPE.equals(formulaType) ||
                    FormulaTypeDict.LATEX.equals(formulaType) ||
                    FormulaTypeDict.OMATH_INCOMPLETE.equals(formulaType);
        }
    }

    /**
     * 是否有有效的公式编号
     */
    public boolean hasValidFormulaNumber() {
        // A number counts only when its numeric value is present and non-empty; a connector alone
        // is not enough.
        return formulaNumber != null && formulaNumber.getNumericValue() != null && !formulaNumber.getNumericValue().isEmpty();
    }

    /**
     * 获取公式编号连接符类型
     */
    public String getConnectorType() {
        // Gives null when there is no number, otherwise the number's connector, which may itself
        // be null.
        return formulaNumber == null ? null : formulaNumber.getConnector();
    }

    /**
     * 定义常量
     */
    public static final class FormulaTypeDict {
        // unicode形式的数学公式
        public static final String OMATH_UNICODE = "OMath_unicode";
        // Latex形式的数学公式
        public static final String OMATH_LATEX = "OMath_latex";
        // 图片形式的数学公式
        public static final String OMATH_IMAGE = "OMath_image";
        // mathtype形式的公式
        public static final String MATHTYPE = "MathType";
        // 普通图片公式
        public static final String IMAGE = "image";
        // 不完整的数学公式
        public static final String OMATH_INCOMPLETE = "incomplete";
        // latex公式
        public static final String LATEX = "";

        /**
         * The private constructor stops the constant holder from being instantiated.
         */
        private FormulaTypeDict() {}
    }

    /**
     * 从末尾开始，字符交替与6和11异或
     */
    public static String unscramble(String in) {
        // Walks from the last character backwards, XORing with 6 and then 11 in turn, so each key
        // depends on distance from the end: for a 3-char input, positions 2 and 0 use 6 and
        // position 1 uses 11, while for 4 chars positions 3 and 1 use 6. XOR undoes itself, so
        // running this twice restores the input. A null input fails on length(); an empty one
        // gives an empty string.
        int length = in.length();
        char[] chars = new char[length];
        int lastKey = 6;
        int otherKey = 11;

        int pos = length - 1;
        while (pos >= 0) {
            chars[pos] = (char) (in.charAt(pos) ^ lastKey);
            pos--;
            // Stops after the first character of an odd-length input so the next step never reads
            // index -1.
            if (pos < 0) {
                break;
            }
            chars[pos] = (char) (in.charAt(pos) ^ otherKey);
            pos--;
        }

        return new String(chars);
    }

    /**
     * Hands back the same reference it receives, null included.
     */
    public static String final_(String s) {
        return s;
    }
}
