/*
 * Names storage subdirectories on the file server by purpose; getFilePath gives the directory
 * name.
 */
package com.garnedor.idp.dio.enums;

/**
 * <p>
 * 文件服务器上按用途划分的存储子目录
 * </p>
 */
public enum FilePathEnum {

    /**
     * 文档中提取出的图片
     */
    IMAGE("image");

    /**
     * 子目录
     */
    private final String filePath;

    FilePathEnum(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
