/*
 * Adds one string field, the path of the file used for comparison, to the common file-bytes holder
 * it extends, with a plain getter and setter.
 */
package com.garnedor.idp.icpac.common.entity;

/**
 * 文件信息(字节流、文件名、格式), 加上对比用文件的路径
 */
public class FileBytesInfo extends com.garnedor.idp.common.base.dto.FileBytesInfo {

    /** 对比用文件(转换后的 docx)在文件服务器上的路径 */
    private String contrastPath;

    public String getContrastPath() {
        return contrastPath;
    }

    public void setContrastPath(String contrastPath) {
        this.contrastPath = contrastPath;
    }
}
