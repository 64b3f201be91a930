/*
 * Splits a file name at its last dot into the part before it and the extension after it.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.utils;

public class FilenameUtils {

    /**
     * 获取文件后缀名
     * @param filename 文件名
     * @return 文件后缀名
     */
    public static String getFileSuffix(String filename){
        if(filename == null){
            return "";
        }

        int lastSpotIndex = filename.lastIndexOf(".");
        if(lastSpotIndex == -1){
            return "";
        }

        // For "a.tar.gz" this gives "gz"; a name ending in a dot gives an empty string.
        return filename.substring(lastSpotIndex + 1);
    }

    /**
     * 获取文件前缀
     * @param filename 文件名
     * @return 文件前缀名
     */
    public static String getFilePrefix(String filename){
        // There is no null guard, so a null name throws here; "a.tar.gz" gives "a.tar" and ".env"
        // gives an empty string.
        int lastSpotIndex = filename.lastIndexOf(".");
        if(lastSpotIndex == -1){
            return filename;
        }

        return filename.substring(0, lastSpotIndex);
    }
}
