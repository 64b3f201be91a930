package com.garnedor.idp.usehub.util;

/**
 * Signatures differ in length: PDF's 14 hex digits cover 7 bytes, DOC's only 4.
 */
public enum ContentType {
    // doc
    DOC("D0CF11E0"),
    // docx
    DOCX("504B0304"),
    // pdf
    PDF("255044462D312E"),
    //rtf
    RTF("7B5C727466"),
    //others
    OTHERS("");

    ContentType(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    ;
    // hex signature of the leading bytes of the file
    private String fileTitle;

    public String getFileTitle() {
        return fileTitle;
    }
}
