/*
 * Carries a task's document type and its uploaded file; enum_ returns its argument unchanged.
 */
package com.garnedor.idp.scene.api.dto;

import lombok.Data;

/**
 * 任务中的文档类型及其上传的文件
 */
@Data
public class SceneDocDTO {
    // 文档类型ID
    private Long docTypeId;
    // 文档类型名称
    private String docTypeName;
    // 文件ID
    private Long fileId;
    // 文件名称
    private String fileName;

    public static String enum_(String s) {
        return s;
    }
}
