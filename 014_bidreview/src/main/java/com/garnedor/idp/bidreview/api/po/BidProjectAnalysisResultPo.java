/*
 * Maps one row of IDP_BID_PROJECT_ANALYSIS_RESULT through MyBatis-Plus. Each row records what was
 * extracted from one source document of one project: the prompt text used, the extraction type,
 * the extracted result and the inference process text. Audit columns are inherited from
 * AuditInfoDto.
 */
package com.garnedor.idp.bidreview.api.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("标书审查项目文档解析结果")
@TableName("IDP_BID_PROJECT_ANALYSIS_RESULT")
public class BidProjectAnalysisResultPo extends AuditInfoDto {
    /**
     * 解析结果id
     */
    @ApiModelProperty("解析结果id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;
    /**
     * 源文档id
     */
    @ApiModelProperty("文档id")
    @TableField("DOC_ID")
    private Long docId;
    /**
     * 项目id
     */
    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID")
    private Long projectId;

    /**
     * 文档类型
     */
    @ApiModelProperty("文档类型")
    @TableField("DOC_TYPE")
    private String docType;

    /**
     * 提示词内容
     */
    @ApiModelProperty("提示词内容")
    @TableField("WORD_CONTENT")
    private String wordContent;

    /**
     * 提取类型
     */
    @ApiModelProperty("提取类型")
    @TableField("EXTRACT_TYPE")
    private String extractType;

    /**
     * 提取结果
     */
    @ApiModelProperty("提取结果")
    @TableField("EXTRACT_RESULT")
    private String extractResult;

    /**
     * 推理过程 
     */
    @ApiModelProperty("推理过程")
    @TableField("INFER_PROCESS")
    private String inferProcess;

}
