package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 场景及其审查任务数
 */
@Data
public class SceneDto {

    /** 场景id */
    private long id;

    /** 分组id */
    private long groupId;

    /** 场景名称 */
    private String name;

    /** 备注 */
    private String remark;

    /** 场景类型 */
    private int type;

    /** 创建人 */
    private String creator;

    /** 图标 */
    private String logo;

    /** 审查任务数 */
    private int taskNum;
}
