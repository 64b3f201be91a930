/*
 * Holds the formatting settings for appendix table content as a Lombok bean, which generates its
 * getters, setters, equals, hashCode, toString and both constructors. Every setting except one
 * boolean is stored as an unparsed String.
 */
package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor takes its parameters in field declaration order, so reordering or
 * inserting fields changes that constructor's signature for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppendixTableContentInfo {
    /**
     * Sizes are split into a value field and a matching Unit field.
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
    private String zwbbkRowSizeStyleVal;
    private String zwbbkRowSizeStyle;
    private String zwbbkColumnSizeStyleVal;
    private String zwbbkColumnSizeStyle;
    private String zwbbtFontFamily;
    private String zwbbtFontSize;
    private String zwbbtFontStyle;
    private String zwbbtWestFont;
    private String zwbnrFontFamily;
    private String zwbnrFontSize;
    private String zwbnrFontStyle;
    private String zwbnrWestFont;
    /**
     * As a primitive boolean this defaults to false with the no-argument constructor, and Lombok
     * names its getter isZwnrEmptyChapterEnable.
     */
    private boolean zwnrEmptyChapterEnable;
    private String zwnrEmptyChapter;
    private String zwbbkOuterBorderStyle;
    private String zwbbkOuterBorderStyleVal;
    private String zwbbkInnerBorderStyle;
    private String zwbbkInnerBorderStyleVal;
}
