package com.garnedor.usehub.dto;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 审查结果详情：模板或文档
 */
@Data
public class UsehubTaskDetailDto {

    /** 模板或文档的标记 */
    private String docFlag;

    /** 模板id */
    private Long templateId;

    /** 模板名称 */
    private String templateName;

    /** 文档id */
    private Long docId;

    /** 文档名称 */
    private String docName;

    /** 文档格式 */
    private String format;

    /** 模板下的文档 */
    private List<UsehubTaskDetailDto> taskDetailDtoList;

    /** 风格校审子任务id */
    private String subTaskId;

    /** 风格校审文档版本id */
    private Long docVerId;

    /** 风格校审任务的版本 */
    private List<Map<String, Object>> styleTaskVersionList;
}
