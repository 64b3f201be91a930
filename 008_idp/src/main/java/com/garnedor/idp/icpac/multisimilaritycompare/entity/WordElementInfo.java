/*
 * Describes one Word document element by level, indexes, type and owning chapter.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.entity;

import lombok.Data;

@Data
public class WordElementInfo {
    private int level;
    private Integer index;
    private Integer poiIndex;
    private String type;
    private String belongChapter;

    /**
     * Type names that can be stored in type; the field is a plain string and is not checked
     * against them.
     */
    public static final String LINE = "line";
    public static final String PARA = "para";
    public static final String TABLE = "table";
    public static final String PIC = "pic";

}
