package com.garnedor.usehub.dto;

import com.garnedor.idp.vo.DocInfoVo;
import java.util.List;

import lombok.Data;

/**
 * 任务文档匹配信息（按模板与批次）
 */
@Data
public class UsehubTaskDocDto {

    /** 场景id */
    private Long sceneId;

    /** 任务id */
    private String taskId;

    /** 批次号 */
    private String batchNo;

    /** 批次名称 */
    private String batchName;

    /** 模板（文档类型）id */
    private Long templateId;

    /** 模板（文档类型）名称 */
    private String templateName;

    /** 模板是否必须上传文档 */
    private Integer enabled;

    /** 模板下的文档数 */
    private Integer taskDocNum;

    /** 文档列表 */
    private List<DocInfoVo> docInfoVos;
}
