package com.garnedor.idp.icpac.slice.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * UploadFileInfo --- 上传文件信息
 *
 **/
@Data
@AllArgsConstructor
public class UploadFileInfo {

    /**
     * The field order fixes the all-args constructor argument order.
     */
    private String fileSliceId;//文件切片标识

    private byte[] fileBytes;//文件数据

    private String filename;//上传文件名

    private String projectId;//项目标识

    private String kyFlag;//卷宗标识
}
