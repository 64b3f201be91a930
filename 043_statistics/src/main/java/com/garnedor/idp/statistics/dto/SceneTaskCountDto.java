/*
 * Pairs a scene's id and name with its task count; Lombok generates accessors.
 */
package com.garnedor.idp.statistics.dto;

import lombok.Data;

@Data
public class SceneTaskCountDto {
    private Long sceneId;
    private String sceneName;
    private Long taskCount;
}
