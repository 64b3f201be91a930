package com.garnedor.usehub.po;

import cn.afterturn.easypoi.excel.annotation.Excel;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审查任务提取结果
 */
@Data
@EqualsAndHashCode(callSuper = false)
@TableName("IDP_USEHUB_TASK_EXTRACT_RESULT")
public class UsehubTaskExtractResultPo extends LogicDeleteAuditInfoDto {

    /** id */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /** 任务id */
    @TableField("TASK_ID")
    private Long taskId;

    /** 批次号 */
    @TableField("BATCH_NO")
    private String batchNo;

    /** 文档id */
    @TableField("DOC_ID")
    private Long docId;

    /** 提取项key */
    @TableField("EXTRACT_ITEM_ID")
    private String extractItemId;

    /** 提取项名称 */
    @Excel(name = "信息项", width = 30)
    @TableField("EXTRACT_ITEM_NAME")
    private String extractItemName;

    /** 提取方式 */
    @TableField("EXTRACT_TYPE")
    private String extractType;

    /** 返回类型 */
    @TableField("RETURN_TYPE")
    private String returnType;

    /** 提取结果 */
    @Excel(name = "提取结果", width = 60)
    @TableField("RESULT")
    private String result;

    /** 结果位置（JSON） */
    @TableField("LOCATION")
    private String location;

    /** 附加信息 */
    @TableField("ADDENDA")
    private String addenda;

    /** 提取失败信息 */
    @TableField("EXTRACT_ERROR_MSG")
    private String extractErrorMsg;

    /** 表格结果 */
    @TableField(exist = false)
    private List<com.garnedor.idp.common.entity.util.docparse.pdf.Table> tables;
}
