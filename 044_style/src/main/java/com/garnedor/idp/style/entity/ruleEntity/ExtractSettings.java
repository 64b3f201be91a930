/*
 * Carries the style rule values of one check point, bound from the extractSettings object in its
 * JSON and compared against the format parsed from a document. Every field is optional. A key
 * missing from the JSON leaves object-typed fields null and primitive booleans false, so readers
 * have to handle null. Numbers and their units are kept as separate raw strings, so any arithmetic
 * needs parsing first.
 */
package com.garnedor.idp.style.entity.ruleEntity;

import lombok.Data;

import java.util.List;

/**
 * 检查点（要素）的样式规则设置：检查点 extractRule JSON 中 extractSettings 的内容，
 * 各审查实现按其中的字段与文档解析出的格式比对
 */
@Data
public class ExtractSettings {

    private String align;

    private String bhbtChapterEnable;

    private String bhbtChapterSpaceEnable;

    private String bhbtChapterSpaceValue;

    private String bhbtIndentationValue;

    private String captionNum;

    private String captionNumEnable;

    private Integer catelogErjNum;

    private String catelogErjNumEnable;

    private Integer catelogFilesNum;

    /**
     * Under name-based binding the field name is the JSON key, so this spelling, and others such
     * as noFollowTitleEable, must stay as written or the value no longer binds.
     */
    private String catelogFilesNumEnbale;

    private String catelogTitleSpaceType;

    private String catelogTitleSpaceVal;

    private String chapterConsistency;

    /**
     * Collection values come in two shapes, this List and the String array specialRegular; both
     * stay null when the key is absent.
     */
    private List<String> charRecognitionRegular;

    private String dateFormatStyle;

    private String flStartEnable;

    private String flStartVal;

    private String fontFamily;

    private String fontSize;

    private String fontStyle;

    private String formulaConnector;

    private String formulaNumberBracketStyle;

    /**
     * One of four primitive booleans, together with the full-text font family, font size and title
     * repeat consistency flags. A missing key reads as false, and the Lombok getter is
     * isFullDocStruConsistency.
     */
    private boolean fullDocStruConsistency;

    private String fullDocStruSetting;

    private String fullEmptyLineEnable;

    private String fullEmptyLineNum;

    private boolean fullTextFontFamilyConsistency;

    private List<String> fullTextFontFamilySetting;

    private boolean fullTextFontSizeConsistency;

    private List<String> fullTextFontSizeSetting;

    private String fullTitleLayerEnable;

    private String fullTitleLayerNum;

    private boolean fullTitleRepatConsistency;

    private String keepNext;

    private String leftIndent;

    private String leftIndentUnit;

    private String lineHeight;

    private String lineHeightVal;

    /**
     * Fields ending in 1 and 2 form two parallel sets of list settings whose names differ only in
     * the suffix.
     */
    private String list2Follow1;

    private String listAddPosition1;

    private String listAddPosition2;

    private String listAddPositionEnable1;

    private String listAddPositionEnable2;

    private String listIndent1;

    private String listIndent2;

    private String listNumAlign1;

    private String listNumAlign2;

    private String listNumFormat;

    private String listNumFormat1;

    private String listNumFormat2;

    private String listNumStyle1;

    private String listNumStyle2;

    private String listNumberPosition1;

    private String listNumberPosition2;

    private String listNumberStart;

    private String listTextIndent1;

    private String listTextIndent2;

    private String markSymbolEnable;

    private String nameExistEnable;

    private String noFollowTitleEable;

    private String numberContinuityEable;

    private String onlyIdentifyAfterTitle;

    private String paragraphAfter;

    private String paragraphAfterUnit;

    private String paragraphBefore;

    private String paragraphBeforeUnit;

    private String relativePos;

    private String repeatHeader;

    private String rightIndent;

    private String rightIndentUnit;

    private String[] specialRegular;

    private String styleNameRegular;

    /**
     * textIndent, textIndentVal and textIndentUnit are three separate strings, as are lineHeight
     * and lineHeightVal; nothing in this class combines them.
     */
    private String textIndent;

    private String textIndentUnit;

    private String textIndentVal;

    private String titleExistEnable;

    private String westFont;

    private String yybzMcyzEnable;

    private String zhuNum;

    private String zhuNumEnable;

    private String zwbbkColumnSizeStyle;

    private String zwbbkColumnSizeStyleVal;

    private String zwbbkInnerHBorderStyle;

    private String zwbbkInnerHBorderWidth;

    private String zwbbkInnerVBorderStyle;

    private String zwbbkInnerVBorderWidth;

    private String zwbbkOuterBottomBorderStyle;

    /**
     * Border widths are String here but Double in MainParagraphTableContentInfo, so moving a width
     * between them needs parsing and a null check.
     */
    private String zwbbkOuterBottomBorderWidth;

    private String zwbbkOuterLeftBorderStyle;

    private String zwbbkOuterLeftBorderWidth;

    private String zwbbkOuterRightBorderStyle;

    private String zwbbkOuterRightBorderWidth;

    private String zwbbkOuterTopBorderStyle;

    private String zwbbkOuterTopBorderWidth;

    private String zwbbkRowSizeStyle;

    private String zwbbkRowSizeStyleVal;

    private String zwbbkbtInnerVBorderStyle;

    private String zwbbkbtInnerVBorderWidth;

    private String zwbbkbtOuterBottomBorderStyle;

    private String zwbbkbtOuterBottomBorderWidth;

    private String zwbbkbtOuterLeftBorderStyle;

    private String zwbbkbtOuterLeftBorderWidth;

    private String zwbbkbtOuterRightBorderStyle;

    private String zwbbkbtOuterRightBorderWidth;

    private String zwbbkbtOuterTopBorderStyle;

    private String zwbbkbtOuterTopBorderWidth;

    private String zwbbtFontFamily;

    private String zwbbtFontSize;

    private String zwbbtFontStyle;

    private String zwbbtTableNoAlign;

    private String zwbbtTableNoAlignEnable;

    private String zwbbtTableTitleAlign;

    private String zwbbtWestFont;

    private String zwbnrFontFamily;

    private String zwbnrFontSize;

    private String zwbnrFontStyle;

    private String zwbnrWestFont;

    private String zwnrEmptyChapter;

    /**
     * Held as a String here, while MainParagraphTableContentInfo uses a primitive boolean for the
     * same name, so a copy between them has to convert it.
     */
    private String zwnrEmptyChapterEnable;
}
