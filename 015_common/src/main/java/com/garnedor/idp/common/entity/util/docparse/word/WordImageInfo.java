/*
 * Holds one image taken from a Word document (its raw bytes, name, height, width and media type
 * strings) as a WordElementInfo. All three constructors set the same type tag, and the shorter
 * ones leave the fields they do not take as null.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatRequest;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;

import java.util.Arrays;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Equality compares the byte array by content along with the string fields, but ignores inherited
 * fields such as the type tag.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class WordImageInfo extends WordElementInfo {
    //图片字节数组
    private byte[] fileBytes;

    //图片名称
    private String filename;

    private String height;

    private String width;

    private String mineType;

    /**
     * Stores the caller's array reference without copying, so later writes to that array show
     * through this object.
     */
    public WordImageInfo(byte[] fileBytes, String filename) {
        this.setType("");
        this.fileBytes = fileBytes;
        this.filename = filename;
    }

    public WordImageInfo() {
        this.setType("");
    }

    public WordImageInfo(byte[] fileBytes, String filename, String height, String width, String mineType) {
        this.setType("");
        this.fileBytes = fileBytes;
        this.filename = filename;
        this.height = height;
        this.width = width;
        this.mineType = mineType;

    }

    /**
     * Arrays.toString lists every byte, so the output grows with the image size; a null array
     * prints as null.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, UploadDocForm.null_(""))
                .append(Arrays.toString(getFileBytes()))
                .append(LLMChatRequest.static_(""))
                .append(getFilename()).append(UploadDocForm.null_("")).append(getHeight())
                .append(LLMChatRequest.static_("")).append(getWidth())
                .append(UploadDocForm.null_("")).append(getMineType())
                .append(LLMChatRequest.static_("")).toString();
    }
}
