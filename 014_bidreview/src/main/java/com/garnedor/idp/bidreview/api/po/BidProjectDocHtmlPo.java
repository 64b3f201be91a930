/*
 * Maps one row of IDP_BID_PROJECT_DOC_HTML through MyBatis-Plus. Each row holds the HTML content
 * of one source document, keyed to the project, the document type (tender or bid), a version
 * string and a clause analysis type. An extra sort-type property is carried on the object but is
 * not a column.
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

/**
 * Because orderByType is marked exist = false, MyBatis-Plus leaves it out of inserts, updates and
 * selects. It is still the eighth all-args constructor argument, after analysisType. It also takes
 * part in equals and hashCode, so two rows with equal columns but different sort types are not
 * equal.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("标书审查项目文档html")
@TableName("IDP_BID_PROJECT_DOC_HTML")
public class BidProjectDocHtmlPo extends AuditInfoDto {

    /**
     * 文档html id
     */
    @ApiModelProperty("文档html id")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;
    /**
     * 源文档id，idp_doc_file表主键
     */
    @ApiModelProperty("源文档id，idp_doc_file表主键")
    @TableField("DOC_ID")
    private Long docId;
    /**
     * 文件html内容
     */
    @ApiModelProperty("文件html内容")
    @TableField("HTML_CONTENT")
    private String htmlContent;
    /**
     * 版本信息 默认1
     */
    @ApiModelProperty("版本信息 默认1")
    @TableField("VERSION_NO")
    private String versionNo;

    /**
     * 项目id
     */
    @ApiModelProperty("项目id")
    @TableField("PROJECT_ID")
    private Long projectId;

    /**
     * 文档类型 1招标文件  2投标文件
     */
    @ApiModelProperty("文档类型 1招标文件  2投标文件")
    @TableField("DOC_TYPE")
    private String docType;
    /**
     * 条款解析类型，默认0表示全部（无类型）
     */
    @ApiModelProperty("条款解析类型，默认0表示全部（无类型）")
    @TableField("ANALYSIS_TYPE")
    private String analysisType;

    /**
     * 排序类型
     */
    @TableField(exist = false)
    @ApiModelProperty("排序类型")
    private String orderByType;
}
