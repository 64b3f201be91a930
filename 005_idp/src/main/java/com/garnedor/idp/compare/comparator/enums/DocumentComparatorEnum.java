/*
 * Fixed set of format-pair constants; declares no fields or methods.
 */
package com.garnedor.idp.compare.comparator.enums;

/**
 * 比对方式
 */
public enum DocumentComparatorEnum {

    WORD2WORD,

    PDF2PDF,

    PDF2PDF_PYTHON,

    HTML2HTML,

    EXCEL2EXCEL,

    EXCEL2PDF,

    PDF2EXCEL,

    Photo2Photo;
}
