/*
 * Maps one row of IDP_BID_PROJECT_DOC_REL through MyBatis-Plus. The row links a review project to
 * a source document of either the tender or the bid type. It records the converted document id and
 * the review task, and inherits the audit columns. Equality ignores the inherited audit fields
 * because callSuper is false.
 */
package com.garnedor.idp.bidreview.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
@ApiModel("标书审查项目文档关系")
@TableName("IDP_BID_PROJECT_DOC_REL")
public class BidProjectDocRelPo extends AuditInfoDto {

    /**
     * When id is null on insert, MyBatis-Plus fills it from its identifier generator.
     */
    @ApiModelProperty("关系id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID")
    private Long projectId;

    @ApiModelProperty("源文档id，idp_doc_file表主键")
    @TableField("DOC_ID")
    private Long docId;

    @ApiModelProperty("文档类型 1招标文件  2投标文件")
    @TableField("DOC_TYPE")
    private String docType;

    @ApiModelProperty("新文档id（文档html id），初始为0")
    @TableField("NEW_DOC_ID")
    private Long newDocId;

    @ApiModelProperty("任务id，无任务为0")
    @TableField("TASK_ID")
    private Long taskId;

    /**
     * Not mapped to a column, so generated SQL never reads or writes it. Any query that needs it
     * must fill it itself.
     */
    @ApiModelProperty("项目名称")
    @TableField(exist = false)
    private String projectName;

    /**
     * Also has no column. It stays null unless a query sets it.
     */
    @ApiModelProperty("任务名称")
    @TableField(exist = false)
    private String taskName;
}
