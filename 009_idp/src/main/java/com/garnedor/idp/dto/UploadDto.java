package com.garnedor.idp.dto;

import lombok.Data;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件（分片）上传参数
 */
@Data
public class UploadDto {

    /**
     * 已存在的文档id
     */
    private Long fileId;

    /**
     * 分片标识
     */
    private String chunkId;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件格式
     */
    private String format;

    /**
     * 文档存储方式
     */
    private String fsType;

    /**
     * 是否文件夹上传
     */
    private int isFold;

    /**
     * 目标节点id
     */
    private Long pid;

    /**
     * 文件md5
     */
    private String md5;

    /**
     * 文件
     */
    private MultipartFile file;

    /**
     * 当前分片序号
     */
    private String chunkNumber;

    /**
     * 分片总数
     */
    private String totalChunks;

    /**
     * 当前分片大小
     */
    private Long currentChunkSize;
}
