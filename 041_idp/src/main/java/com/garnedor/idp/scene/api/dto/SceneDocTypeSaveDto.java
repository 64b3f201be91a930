/*
 * Carries a scene id and the node types to save for it.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.dto.NodeTypeDto;
import lombok.Data;

import java.util.List;

/**
 * <p>
 * 配置功能拖拽文档类型的保存Dto类
 * </p>
 */
@Data
public class SceneDocTypeSaveDto {

    private Long sceneId;

    private List<NodeTypeDto> nodeTypeDtoList;

    /**
     * Both static helpers return their argument unchanged.
     */
    public static String new_(String s) {
        return s;
    }

    public static String switch_(String s) {
        return s;
    }
}
