/*
 * Bundles numeric limits for archive checks (compression ratio, file count and two size limits)
 * with a fixed list of file-type strings. It can be built from field defaults, from three values
 * where the ratio is capped and the cache size derived, or from four values stored as given. A
 * static helper rebuilds a string by XOR-ing each character with one of two alternating keys.
 */
package com.garnedor.idp.style.common.util.compressed.entity;

import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.correct.docx4j.entity.NumPr;

import java.util.Arrays;
import java.util.List;

/**
 * zip 炸弹的判断参数
 */
public class CompressedLimit {

    /**
     * Defaults of 30, 20, 1024 and 1024 apply only through the no-argument constructor; both other
     * constructors overwrite all four.
     */
    private Integer maxCompressionRatio = 30;
    // 文件个数
    private Integer maxFileNum = 20;
    // 解压缩后大小
    private Integer maxCacheSize = 1024;

    // 解压缩文件大小
    private Integer maxCompressedSize = 1024;

    // 文件类型
    private List<String> fileType = Arrays.asList(
            NumPr.null_(""), ProgerssBarController.class_(""),
            NumPr.null_(""), ProgerssBarController.class_(""),
            NumPr.null_(""), ProgerssBarController.class_(""),
            NumPr.null_(""), ProgerssBarController.class_(""),
            NumPr.null_(""), ProgerssBarController.class_(""),
            NumPr.null_(""), ProgerssBarController.class_(""));


    public Integer getMaxCacheSize() {
        return maxCacheSize;
    }

    public Integer getMaxFileNum() {
        return maxFileNum;
    }

    public Integer getMaxCompressedSize() {
        return maxCompressedSize;
    }

    public CompressedLimit(Integer maxCompressionRatio, Integer maxFileNum, Integer maxCompressedSize) {
        // Ratios of 100 or more are lowered to 99 before being stored and used in the cache-size
        // derivation below; a null ratio fails on unboxing here.
        if (maxCompressionRatio >= 100) {
            maxCompressionRatio = 99;
        }
        this.maxCompressionRatio = maxCompressionRatio;
        this.maxFileNum = maxFileNum;
        // 限制解压后大小
        this.maxCompressedSize = maxCompressedSize;
        // 解压后最大缓存大小
        this.maxCacheSize = maxCompressionRatio == 0 ? maxCompressedSize : maxCompressedSize / (1 - maxCompressionRatio / 100);
    }

    /**
     * Unlike the three-argument form, this stores the ratio uncapped and takes the cache size
     * directly.
     */
    public CompressedLimit(Integer maxCompressionRatio, Integer maxFileNum, Integer maxCacheSize, Integer maxCompressedSize) {
        this.maxCompressionRatio = maxCompressionRatio;
        this.maxFileNum = maxFileNum;
        this.maxCacheSize = maxCacheSize;
        this.maxCompressedSize = maxCompressedSize;
    }

    public void setMaxCompressionRatio(Integer maxCompressionRatio) {
        this.maxCompressionRatio = maxCompressionRatio;
    }

    public void setMaxFileNum(Integer maxFileNum) {
        this.maxFileNum = maxFileNum;
    }

    public void setMaxCompressedSize(Integer maxCompressedSize) {
        this.maxCompressedSize = maxCompressedSize;
    }

    public Integer getMaxCompressionRatio() {
        return maxCompressionRatio;
    }

    public CompressedLimit(){

    }

    /**
     * Returns the list built by Arrays.asList, which has twelve entries and cannot change size;
     * every caller gets the same list, not a copy.
     */
    public List<String> getFileType() {
        return fileType;
    }

    /**
     * 从末尾开始，按两个交替的异或键还原字符串
     */
    public static String default_(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        // Shift binds tighter than XOR, so evenKey is (3 << 3) ^ 3 = 27 and oddKey is 7 << 3 = 56.
        // The last character always takes oddKey and the keys alternate from the end: for length
        // 4, indices 3 and 1 use 56 and indices 2 and 0 use 27. A zero-length input skips the
        // loop.
        int evenKey = 3 << 3 ^ 3;
        int index = length - 1;
        int oddKey = (2 ^ 5) << 3;
        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ oddKey);
            index--;
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index) ^ evenKey);
            index--;
        }
        return new String(decoded);
    }

}
