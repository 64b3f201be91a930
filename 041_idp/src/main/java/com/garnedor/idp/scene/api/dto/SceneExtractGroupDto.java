/*
 * Lombok-built data holder for one extraction group: its id, name, description and item list; the
 * int id reads 0 when unset.
 */
package com.garnedor.idp.scene.api.dto;

import lombok.Data;

import java.util.List;

/**
 * 抽取项设置返回对象
 */
@Data
public class SceneExtractGroupDto {

    private int extractGroupId;
    private String extractGroupName;
    private String description;
    private List<SceneExtractItemDto> sceneExtractItemDtos;

}
