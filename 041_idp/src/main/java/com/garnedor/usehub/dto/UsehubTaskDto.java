package com.garnedor.usehub.dto;

import com.garnedor.idp.scene.api.dto.TaskDocDto;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 审查任务：发起、重新发起和列表查询的入参
 */
@Data
public class UsehubTaskDto {

    /** 任务id */
    private String id;

    /** 场景id */
    private String sceneId;

    /** 场景名称 */
    private String sceneName;

    /** 任务名称 */
    private String taskName;

    /** 任务状态 */
    private String taskStatus;

    /** 按批次号分组的模板及文档 */
    private Map<String, List<TaskDocDto>> taskDocDtoMap;

    /** 按批次号分组的发起前录入数据 */
    private Map<String, Object> beforeStartInputData;

    /** 审查开始时间 */
    private LocalDateTime censorStartDate;

    /** 创建人 */
    private String creator;

    /** 所属部门 */
    private String orgId;

    /** 暂存的任务id（发起后删除暂存的文档信息） */
    private String saveId;

    /** 重新审查的类型 */
    private String reExecuteType;

    /** 创建时间起 */
    private String startTime;

    /** 创建时间止 */
    private String endTime;

    /** 当前页 */
    private Integer current;

    /** 每页条数 */
    private Integer size;
}
