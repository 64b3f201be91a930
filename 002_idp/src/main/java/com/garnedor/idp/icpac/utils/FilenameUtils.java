/*
 * Splits a file name at the last occurrence of a separator whose text comes from controller helper
 * methods, giving the part after it or the part before it.
 */
package com.garnedor.idp.icpac.utils;

import com.garnedor.idp.icpac.api.controller.DuplicateCheckBidDocumentManagerController;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;

public class FilenameUtils {
    /**
     * 获取文件后缀名
     */
    public static String getFileSuffix(String filename) {
        if(filename == null){
            return "";
        }
        // Null input, no separator or a trailing separator all yield an empty string.
        int lastIndexOf = filename.lastIndexOf(IDuplicateCheckDataController.abstract_(""));
        if(lastIndexOf == -1){
            return "";
        }
        return filename.substring(lastIndexOf+1);
    }

    public static String getFilePrefix(String filename) {
        // Unlike getFileSuffix, null input is not checked, and with no separator the whole name is
        // returned.
        int lastIndexOf = filename.lastIndexOf(DuplicateCheckBidDocumentManagerController.continue_(""));
        if(lastIndexOf == -1){
            return filename;
        }
        String substring = filename.substring(0, lastIndexOf);
        return substring;
    }
}
