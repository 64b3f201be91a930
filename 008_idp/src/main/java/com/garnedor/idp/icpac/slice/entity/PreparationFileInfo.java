/*
 * Carries what is known before slices are sent: project, slice and file item ids, total block
 * count and file name. Lombok supplies the accessors and constructors.
 */
package com.garnedor.idp.icpac.slice.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * PreparationFileInfo --- 准备切片信息
 *
 **/
@AllArgsConstructor
@NoArgsConstructor
@Data
public class PreparationFileInfo {

    private String projectId;//项目标识

    private String sliceId;//切片文件标识

    private int allBlockNum;//文件总切片数量

    private String filename;//上传文件名称

    private String fileId;//文件项标识
}
