// Stand-in for the Hussar platform class FileNameUtil (the platform itself is not available):
// the file-name suffix the code calls: the text after the last dot, without the dot; "" when the
// name has no dot (or the dot sits in a folder name), null for a null name.
package com.garnedor.hussar.platform.core.utils.file;

public class FileNameUtil {

    public static String getSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        String suffix = fileName.substring(index + 1);
        return suffix.contains("/") || suffix.contains("\\") ? "" : suffix;
    }
}
