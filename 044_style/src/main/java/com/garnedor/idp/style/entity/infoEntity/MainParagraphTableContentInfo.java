/*
 * Holds one table-in-body style setting as plain fields: paragraph spacing, indent and alignment
 * first, then the zwbbk, zwbbt, zwbnr and zwnr groups. Lombok generates the accessors, a no-arg
 * constructor and an all-args constructor.
 */
package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正文段落-表格内容
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MainParagraphTableContentInfo {
    /**
     * The all-args constructor takes its parameters in exactly this field order, so inserting,
     * removing or reordering a field shifts every positional caller.
     */
    private String paragraphBefore;
    private String paragraphBeforeUnit;
    private String paragraphAfter;
    private String paragraphAfterUnit;
    private String lineHeight;
    private String lineHeightVal;
    private String textIndent;
    private String textIndentVal;
    private String textIndentUnit;
    private String leftIndent;
    private String leftIndentUnit;
    private String rightIndent;
    private String rightIndentUnit;
    private String align;
    private String zwbbkRowSizeStyleVal;
    private String zwbbkRowSizeStyle;
    private String zwbbkColumnSizeStyleVal;
    private String zwbbkColumnSizeStyle;
    private String zwbbtFontFamily;
    private String zwbbtFontSize;
    private String zwbbtFontStyle;
    private String zwbbtWestFont;
    private String zwbbtTableTitleAlign;
    private String zwbnrFontFamily;
    private String zwbnrFontSize;
    private String zwbnrFontStyle;
    private String zwbnrWestFont;
    /**
     * A primitive boolean, so it defaults to false and its Lombok getter is
     * isZwnrEmptyChapterEnable; ExtractSettings holds the same name as a String.
     */
    private boolean zwnrEmptyChapterEnable;
    private String zwnrEmptyChapter;
    private String zwbbkOuterTopBorderStyle;
    /**
     * Border widths are Double here but String in ExtractSettings, so a copy between the two needs
     * parsing.
     */
    private Double zwbbkOuterTopBorderWidth;
    private String zwbbkOuterBottomBorderStyle;
    private Double zwbbkOuterBottomBorderWidth;
    private String zwbbkOuterLeftBorderStyle;
    private Double zwbbkOuterLeftBorderWidth;
    private String zwbbkOuterRightBorderStyle;
    private Double zwbbkOuterRightBorderWidth;
    private String zwbbkInnerHBorderStyle;
    private Double zwbbkInnerHBorderWidth;
    private String zwbbkInnerVBorderStyle;
    private Double zwbbkInnerVBorderWidth;
}
