package com.garnedor.idp.scene.api.mcp;

import lombok.Data;

/**
 * 场景关联的文档类型信息（MCP工具返回）
 */
@Data
public class SceneDocTypeInfo {

    /**文档类型id*/
    private long docTypeId;
    /**文档类型名称*/
    private String docTypeName;
}
