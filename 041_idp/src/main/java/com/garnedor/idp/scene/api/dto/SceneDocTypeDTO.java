package com.garnedor.idp.scene.api.dto;

import lombok.Data;

/**
 * 场景文档类型信息
 */
@Data
public class SceneDocTypeDTO {
    // 文档类型ID
    private Long docTypeId;
    // 文档类型名称
    private String docTypeName;
    // OCR全局参数配置
    private String globalParamConfig;
}
