/*
 * Enumerates document formats, each paired with a lower-case type string. Besides concrete
 * formats, it has container kinds and UNKNOWN.
 */
package com.garnedor.idp.common.enums.doc;

/**
 * 文档格式（按文件内容识别）
 */
public enum DocFormat {
    PDF("pdf"),
    DOC("doc"),
    DOCX("docx"),
    XLS("xls"),
    XLSX("xlsx"),
    PPT("ppt"),
    PPTX("pptx"),
    WPS("wps"),
    OFD("ofd"),
    JPG("jpg"),
    /**
     * JPEG is a separate constant from JPG, so code that compares formats must accept both.
     */
    JPEG("jpeg"),
    PNG("png"),
    TXT("txt"),
    JSON("json"),
    /**
     * OLE2复合文档（doc/xls/ppt/wps的容器格式）
     */
    OLE2("ole2"),
    /**
     * ZIP容器格式（docx/xlsx/pptx/ofd的容器格式）
     */
    ZIPBASED("zip"),
    UNKNOWN("unknown"),
    ;

    /**
     * A lower-case label that getType returns, distinct from the constant's name().
     */
    private final String type;

    DocFormat(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
