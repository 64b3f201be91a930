/*
 * Splits file names at their last dot into a suffix and a prefix; the view handlers choose a
 * handler by matching this suffix exactly.
 */
package com.garnedor.idp.icpac.core.utils;

/**
 * 类说明：文件名工具类
 */
public class FilenameUtils {

    /**
     * 描述: 获取文件的后缀
     * @param filename
     * @return
     */
    public static String getFileSuffix(String filename) {
        if (filename == null) {
            return "";
        }
        int lastSpotIndex = filename.lastIndexOf(".");
        if (lastSpotIndex == -1) {
            return "";
        } else {
           // Case is kept, so "a.b.PDF" gives "PDF", and a trailing dot as in "a." gives "".
           return filename.substring(lastSpotIndex + 1);
        }
    }

    /**
     * 描述: 获取文件名前缀
     * @param filename
     * @return
     */
    public static String getFilePrefix(String filename) {
        int lastSpotIndex = filename.lastIndexOf(".");
        if (lastSpotIndex == -1) {
            return filename;
        } else {
            return filename.substring(0, lastSpotIndex);
        }
    }
}
