/*
 * Carries the extracted properties of one formula in a paragraph: its text and position, font
 * settings, picture data, parsed elements and formula number. Lombok generates the accessors,
 * equals, both constructors and a builder. The hand-written predicates classify the formula by
 * comparing formulaType against the FormulaTypeDict constants. getConnectorType and
 * hasValidFormulaNumber read through formulaNumber.
 */
package com.garnedor.idp.style.api.dto.properties;

import com.garnedor.idp.style.api.dto.word.formula.FormulaElement;
import com.garnedor.idp.style.api.dto.word.formula.FormulaNumber;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * 公式属性VO实体类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@ToString
public class FormulaProperty {

    /**
     * 段落内容
     */
    private String text;

    /**
     * 段落下标
     */
    private Integer index;

    /**
     * 段落中公式下标
     */
    private int partIndex;

    /**
     * 文本类型
     */
    private String textType;

    /**
     * 公式类型，取值见 FormulaTypeDict
     */
    private String formulaType;

    /**
     * 字体
     */
    private String fontNames;

    /**
     * 西文字体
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
     * 加粗
     */
    private Boolean bold;

    /**
     * 斜体
     */
    private Boolean italic;

    /**
     * 公式图片的文件名
     */
    private String pictureName;

    /**
     * 图片ID
     */
    private Long pictureId;

    /**
     * 公式elements
     */
    private List<FormulaElement> formulaElements;

    /**
     * 公式编号
     */
    private FormulaNumber formulaNumber;

    /**
     * 公式类型常量字典
     */
    public static final class FormulaTypeDict {
        /**
         * Comparisons with these values are exact and case-sensitive, so for example "mathtype"
         * matches none of them.
         */
        public static final String OMATH_UNICODE = "OMath_unicode";
        public static final String OMATH_LATEX = "OMath_latex";
        public static final String OMATH_IMAGE = "OMath_image";
        public static final String IMAGE = "image";
        public static final String MATHTYPE = "MathType";
        public static final String LATEX = "LaTeX";
        public static final String OMATH_INCOMPLETE = "incomplete";

        private FormulaTypeDict() {
        }
    }

    /**
     * 是否为"公式正文"（任一已知公式类型）
     */
    public boolean isFormulaBody() {
        // True only for one of the seven dictionary values; null, empty or any other string gives
        // false.
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        }
        return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                FormulaTypeDict.OMATH_LATEX.equals(formulaType) ||
                FormulaTypeDict.OMATH_IMAGE.equals(formulaType) ||
                FormulaTypeDict.MATHTYPE.equals(formulaType) ||
                FormulaTypeDict.IMAGE.equals(formulaType) ||
                FormulaTypeDict.LATEX.equals(formulaType) ||
                FormulaTypeDict.OMATH_INCOMPLETE.equals(formulaType);
    }

    /**
     * 是否为"公式正文"，但不含 image 类型
     */
    public boolean isFormulaBodyNoImage() {
        // Same as isFormulaBody but without plain IMAGE; OMATH_IMAGE still counts, so
        // "OMath_image" gives true here and also in isImageFormula.
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        }
        return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                FormulaTypeDict.OMATH_LATEX.equals(formulaType) ||
                FormulaTypeDict.OMATH_IMAGE.equals(formulaType) ||
                FormulaTypeDict.MATHTYPE.equals(formulaType) ||
                FormulaTypeDict.LATEX.equals(formulaType) ||
                FormulaTypeDict.OMATH_INCOMPLETE.equals(formulaType);
    }

    /**
     * 判断是否为"OMath类"公式
     */
    public boolean isOMath() {
        // Only the unicode and LaTeX OMath variants count; OMATH_IMAGE and OMATH_INCOMPLETE give
        // false.
        if (formulaType == null || formulaType.isEmpty()) {
            return false;
        }
        return FormulaTypeDict.OMATH_UNICODE.equals(formulaType) ||
                FormulaTypeDict.OMATH_LATEX.equals(formulaType);
    }

    /**
     * 判断公式编号是否有效
     */
    public boolean hasValidFormulaNumber() {
        // Needs a formula number whose numeric value is present and non-empty; the connector is
        // not checked.
        return formulaNumber != null && formulaNumber.getNumericValue() != null &&
                !formulaNumber.getNumericValue().isEmpty();
    }

    /**
     * 判断是否为图片类公式
     */
    public boolean isImageFormula() {
        // Calls equals on the constants, so a null formulaType gives false without a separate
        // check.
        return FormulaTypeDict.IMAGE.equals(formulaType) ||
                FormulaTypeDict.OMATH_IMAGE.equals(formulaType);
    }

    /**
     * 判断是否为黑盒模式公式
     */
    public boolean isBlackBoxFormula() {
        // MathType and LaTeX formulas count as black box; the OMath LaTeX variant does not.
        return FormulaTypeDict.MATHTYPE.equals(formulaType) ||
                FormulaTypeDict.LATEX.equals(formulaType);
    }

    /**
     * 获取连接词类型
     */
    public String getConnectorType() {
        // Returns null when no formula number is set instead of failing.
        if (formulaNumber == null) {
            return null;
        }
        return formulaNumber.getConnector();
    }
}
