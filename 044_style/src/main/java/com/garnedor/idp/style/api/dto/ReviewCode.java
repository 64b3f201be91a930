/*
 * Maps each review rule to a numeric code string, an element code, a base type code and a sort
 * number, and looks rules up by either code. Both lookups scan values() in declaration order and
 * return the first match or null, so declaration order decides ties between entries that share an
 * element code.
 */
package com.garnedor.idp.style.api.dto;

/**
 * 审查规则code
 */
public enum ReviewCode {
    /**
     * Arguments are code, element code, base type code and sort number; sort numbers are not
     * unique, as every envelope entry and both catalogue entries use 1.
     */
    ENVELOPE_TITLE("0901","envelope_title", 1, 1),
    ENVELOPE_PARA("0902","envelope_para", 1, 1),
    ENVELOPE_TABLE("0903","envelope_table", 2, 1),
    ENVELOPE_END("0904","envelope_end",  1, 1),
    // 正文
    CHAPTER_TITLE_VIEW("1001","main_title_level_1", 3, 1),
    ONE_TITLE_VIEW("1002","main_title_level_2",  3, 2),
    TWO_TITLE_VIEW("1003","main_title_level_3", 3, 3),
    THREE_TITLE_VIEW("1004","main_title_level_4", 3, 4),
    FOUR_TITLE_VIEW("1005","main_title_level_5", 3, 5),
    FIVE_TITLE_VIEW("1006","main_title_level_6",  3, 6),
    SIX_TITLE_VIEW("1007","main_title_level_7", 3, 7),
    SEVEN_TITLE_VIEW("1008","main_title_level_8", 3, 8),
    EIGHT_TITLE_VIEW("1009","main_title_level_9",  3, 9),
    BODY_PARA_VIEW("1101","main_para", 1, 19),
    BODY_PIC_VIEW("1102","pic", 3, 22),
    BODY_TABLE_VIEW_NAME("1103","table", 3 , 23),
    BODY_TABLE_VIEW("1104","main_table", 2, 24),
    /**
     * LIST_ITEM_VIEW and LIST_ITEM_VIEW_AFTER both sort at 20, and the two second-level list
     * entries both at 21, so ordering by sortNo alone leaves their relative order to the sort that
     * is used.
     */
    LIST_ITEM_VIEW("1201","list_level_1",3, 20),
    LIST_ITEM_VIEW_SECOND("1202","list_level_2", 3, 21),
    LIST_ITEM_VIEW_AFTER("1203","list_after_level_1",3, 20),
    LIST_ITEM_VIEW_SECOND_AFTER("1204","list_after_level_2",3, 21),
    CATALOGUE_TITLE("1301","main_dir_title",1, 1),
    CATALOGUE_CONTENT("1302","main_dir", 1, 1),
    TABLE_REMARK("1401","table_Remark", 3, 25),
    PIC_REMARK("1402","pic_Remark", 3, 26),
    TEXT_REMARK("1403","main_Remark", 3, 27),
    /**
     * All three special entries share the element code "special", so getByElementCode("special")
     * always returns SPECIAL_NUM, declared first.
     */
    SPECIAL_NUM("1601","special", 0,28),
    SPECIAL_PHY_UNIT("1602","special",0, 29),
    SPECIAL_FORMAT("1603","special",0, 30),


    // 附件
    APPENDIX_TITLE_VIEW("1701","main_Appendix_level_1", 3, 10),
    APPENDIX_ONE_TITLE_VIEW("1702","main_Appendix_level_2", 3, 11),
    APPENDIX_TWO_TITLE_VIEW("1703","main_Appendix_level_3", 3, 12),
    APPENDIX_THREE_TITLE_VIEW("1704","main_Appendix_level_4", 3, 13),
    APPENDIX_FOUR_TITLE_VIEW("1705","main_Appendix_level_5",  3, 14),
    APPENDIX_FIVE_TITLE_VIEW("1706","main_Appendix_level_6", 3, 15),
    APPENDIX_SIX_TITLE_VIEW("1707","main_Appendix_level_7", 3, 16),
    APPENDIX_SEVEN_TITLE_VIEW("1708","main_Appendix_level_8",3, 17),
    APPENDIX_EIGHT_TITLE_VIEW("1709","main_Appendix_level_9", 3, 18),
    APPENDIX_PIC("1801","pic_Appendix", 3, 31),
    APPENDIX_TABLE_NAME("1901","table_Appendix", 3, 32),
    APPENDIX_TABLE("1902","main_table_Appendix", 2, 33),

    /**
     * CITE and GLOBAL share one element code, so a lookup by that element code returns CITE, which
     * is declared first.
     */
    CITE("1501","", 0, 34),
    FORMULA("2001","formula", 0, 36),

    /**
     * GLOBAL sorts at 35, ahead of FORMULA at 36, even though it is declared last.
     */
    GLOBAL("9999","", 0, 35);

    private final String code;

    private final String elementCode;

    private final Integer baseTypeCode;

    /**
     * 审查前后顺序表
     */
    private final int sortNo;

    ReviewCode(final String code, final String elementCode, final Integer baseTypeCode , int sortNo) {
        this.code = code;
        this.elementCode = elementCode;
        this.baseTypeCode = baseTypeCode;
        this.sortNo = sortNo;
    }

    /**
     * Compares with reviewCode.code.equals(code), so a null or unknown code matches nothing and
     * the method returns null; callers have to handle that result.
     */
    public static ReviewCode getByCode(final String code) {
        for (final ReviewCode reviewCode : values()) {
            if (reviewCode.code.equals(code)) {
                return reviewCode;
            }
        }
        return null;
    }

    public static ReviewCode getByElementCode(final String elementCode) {
        for (final ReviewCode reviewCode : values()) {
            if (reviewCode.elementCode.equals(elementCode)) {
                return reviewCode;
            }
        }
        return null;
    }

    public String getCode() {
        return this.code;
    }

    public String getElementCode() {
        return this.elementCode;
    }

    public Integer getBaseTypeCode() {
        return this.baseTypeCode;
    }

    public int getSortNo() {
        return this.sortNo;
    }
}
