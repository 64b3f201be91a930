/*
 * Carries one page image of a document with its pixel size, its page position and its file name,
 * as both raw bytes and a Base64 string. Each field has a setter and a getter, so callers fill the
 * object step by step; width has its getter last in the class. equals and hashCode use the same
 * seven fields, with the byte array compared and hashed by content. toString joins the fields with
 * text pieces from ThreadPoolUtil.decodeText.
 */
package com.garnedor.idp.extract.domain.restTemplate.response;

import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.Arrays;

public class ConfigDocMarkTemplate {
    /**
     * The setter stores the caller's array as given, so later changes to that array show up here
     * and change equals and hashCode.
     */
    private byte[] imgByte;
    private Integer height;
    private Integer width;
    /**
     * Boxed, so it can be null; the constructor sets it to 10 and setTotalPage(null) clears it.
     */
    private Integer totalPage;
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    private int currentPage;
    private String fileName;
    private String imgBase64;

    public ConfigDocMarkTemplate() {
        // A new instance has totalPage 10, currentPage 0 and every other field null.
        this.totalPage = 10;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ConfigDocMarkTemplate)) {
            return false;
        } else {
            ConfigDocMarkTemplate other = (ConfigDocMarkTemplate)o;
            // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
            // equality in both directions, so equals stays symmetric.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getCurrentPage() != other.getCurrentPage()) {
                return false;
            } else {
                Object this$totalPage = this.getTotalPage();
                Object other$totalPage = other.getTotalPage();
                // Two nulls count as equal; null against a value does not.
                if (this$totalPage == null) {
                    if (other$totalPage != null) {
                        return false;
                    }
                } else if (!this$totalPage.equals(other$totalPage)) {
                    return false;
                }

                Object this$width = this.getWidth();
                Object other$width = other.getWidth();
                if (this$width == null) {
                    if (other$width != null) {
                        return false;
                    }
                } else if (!this$width.equals(other$width)) {
                    return false;
                }

                Object this$height = this.getHeight();
                Object other$height = other.getHeight();
                if (this$height == null) {
                    if (other$height != null) {
                        return false;
                    }
                } else if (!this$height.equals(other$height)) {
                    return false;
                }

                Object this$fileName = this.getFileName();
                Object other$fileName = other.getFileName();
                if (this$fileName == null) {
                    if (other$fileName != null) {
                        return false;
                    }
                } else if (!this$fileName.equals(other$fileName)) {
                    return false;
                }

                // Arrays.equals is true when both arrays are null, or when they have the same
                // length and the same bytes.
                if (!Arrays.equals(this.getImgByte(), other.getImgByte())) {
                    return false;
                } else {
                    Object this$imgBase64 = this.getImgBase64();
                    Object other$imgBase64 = other.getImgBase64();
                    if (this$imgBase64 == null) {
                        if (other$imgBase64 != null) {
                            return false;
                        }
                    } else if (!this$imgBase64.equals(other$imgBase64)) {
                        return false;
                    }

                    return true;
                }
            }
        }
    }

    public byte[] getImgByte() {
        return this.imgByte;
    }

    /**
     * Passing null here removes the default of 10.
     */
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public int hashCode() {
        byte result = 1;
        // Seed 1 and multiplier 59 give 59 for currentPage 0; with totalPage 10 the next step
        // gives 59*59+10 = 3491, and int overflow wraps silently.
        int result1 = result * 59 + this.getCurrentPage();
        Object $totalPage = this.getTotalPage();
        // A null field adds 43 instead of its hash.
        result1 = result1 * 59 + ($totalPage == null ? 43 : $totalPage.hashCode());
        Object $width = this.getWidth();
        result1 = result1 * 59 + ($width == null ? 43 : $width.hashCode());
        Object $height = this.getHeight();
        result1 = result1 * 59 + ($height == null ? 43 : $height.hashCode());
        Object $fileName = this.getFileName();
        result1 = result1 * 59 + ($fileName == null ? 43 : $fileName.hashCode());
        // A null array hashes to 0 here, not to the 43 used for other null fields.
        result1 = result1 * 59 + Arrays.hashCode(this.getImgByte());
        Object $imgBase64 = this.getImgBase64();
        result1 = result1 * 59 + ($imgBase64 == null ? 43 : $imgBase64.hashCode());
        return result1;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public void setImgByte(byte[] imgByte) {
        this.imgByte = imgByte;
    }

    public Integer getTotalPage() {
        return this.totalPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public String getImgBase64() {
        return this.imgBase64;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getHeight() {
        return this.height;
    }

    /**
     * equals calls this on the other object, so subclasses can narrow what counts as equal.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ConfigDocMarkTemplate;
    }

    public String toString() {
        // Fields appear in the order fileName, totalPage, imgByte, imgBase64, width, height,
        // currentPage; Arrays.toString prints every byte, so a large image gives a very long
        // string.
        return ThreadPoolUtil.decodeText("") + this.getFileName() + ThreadPoolUtil.decodeText("") + this.getTotalPage() + ThreadPoolUtil.decodeText("") + Arrays.toString(this.getImgByte()) + ThreadPoolUtil.decodeText("") + this.getImgBase64() + ThreadPoolUtil.decodeText("") + this.getWidth() + ThreadPoolUtil.decodeText("") + this.getHeight() + ThreadPoolUtil.decodeText("") + this.getCurrentPage() + ThreadPoolUtil.decodeText("");
    }

    public Integer getWidth() {
        return this.width;
    }

    public static String true_(String s) {
        return s;
    }
}
