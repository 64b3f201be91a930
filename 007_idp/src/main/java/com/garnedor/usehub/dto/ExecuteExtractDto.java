package com.garnedor.usehub.dto;

import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.usehub.po.UsehubTaskExtractResultPo;

import java.util.List;

import lombok.Data;

/**
 * 一个文档的提取执行入参及待保存的提取结果
 */
@Data
public class ExecuteExtractDto {

    /** 任务id */
    private Long taskId;

    /** 任务名称 */
    private String taskName;

    /** 批次号 */
    private String batchNo;

    /** 创建人 */
    private String creator;

    /** 所属部门 */
    private Long orgId;

    /** 文档id */
    private Long docId;

    /** 文档类型id */
    private Long fileType;

    /** 要提取的提取项 */
    private List<ExtractItemInfoDto> sceneExtractItemDtoList;

    /** 提取的数据来源（任务信息、文件） */
    private ExtractTaskInfoDto valueSourceObj;

    /** 待保存的提取结果 */
    private List<UsehubTaskExtractResultPo> saveResults;
}
