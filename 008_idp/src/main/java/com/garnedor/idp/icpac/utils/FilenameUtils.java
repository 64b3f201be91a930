/*
 * Splits a file name at its last dot into its extension and base name.
 */
package com.garnedor.idp.icpac.utils;

public class FilenameUtils {

    public static String getFileSuffix(String filename) {
        if (filename == null) {
            return "";
        }
        int lastSpotIndex = filename.lastIndexOf(".");
        if (lastSpotIndex == -1) {
            return "";
        }
        // For example, "a.tar.gz" gives "gz", and "a." gives "".
        return filename.substring(lastSpotIndex + 1);
    }

    public static String getFilePrefix(String filename) {
        // Unlike getFileSuffix, a null name throws here.
        int lastSpotIndex = filename.lastIndexOf(".");
        return lastSpotIndex == -1 ? filename : filename.substring(0, lastSpotIndex);
    }
}
