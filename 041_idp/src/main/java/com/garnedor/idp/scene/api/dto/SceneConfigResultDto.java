/*
 * Groups per-document-type configuration results under one scene id.
 */
package com.garnedor.idp.scene.api.dto;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 场景的配置dto类
 * </p>
 */
@Data
public class SceneConfigResultDto {

    private long sceneId;

    private List<SceneConfigResult> configResultList;

    /**
     * Returns its argument unchanged.
     */
    public static String int_(String s) {
        return s;
    }
}
