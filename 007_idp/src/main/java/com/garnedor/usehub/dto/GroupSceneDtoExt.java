package com.garnedor.usehub.dto;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * 场景分组及其场景（含任务数）
 */
@Data
public class GroupSceneDtoExt {

    /** 分组id */
    private long groupId;

    /** 分组名称 */
    private String name;

    /** 分组描述 */
    private String description;

    /** 创建时间 */
    private LocalDateTime createTime;

    /** 创建人 */
    private String creator;

    /** 分组下的场景 */
    private List<SceneDto> sceneList;
}
