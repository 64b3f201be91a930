/*
 * Image element holding raw bytes, filename, size strings and a media type. Because callSuper is
 * false, equals ignores inherited fields. Each constructor sets the type to PIC.
 */
package com.garnedor.idp.docparse.util.word;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 图片信息内容实体类
 * </P>
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class WordImageInfo extends WordElementInfo{

   private byte[] fileBytes;

   private String filename;

   private String height;

   private String width;

   private String mineType;

    /**
     * Leaves bytes, name, size and media type null, to be filled by setters.
     */
    public WordImageInfo() {
        this.setType(PIC);
    }

    public WordImageInfo(byte[] fileBytes, String filename) {
        this.setType(PIC);
        this.fileBytes = fileBytes;
        this.filename = filename;
    }

    /**
     * Height and width are stored as the given strings, with no parsing.
     */
    public WordImageInfo(byte[] fileBytes, String filename, String height, String width, String mineType) {
        this.setType(PIC);
        this.fileBytes = fileBytes;
        this.filename = filename;
        this.height = height;
        this.width = width;
        this.mineType = mineType;
    }
}
