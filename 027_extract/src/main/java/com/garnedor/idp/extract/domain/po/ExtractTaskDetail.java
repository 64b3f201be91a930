/*
 * Maps one row of idp_extract_task_detail through MyBatis-Plus. Each row pairs a document with one
 * extraction item and holds that item's result, location, types and error message. The
 * non-persisted tables list carries parsed PDF tables alongside the row. Lombok builds the
 * accessors and constructors, and equality skips inherited fields because callSuper is false.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.common.entity.util.docparse.pdf.Table;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@TableName("idp_extract_task_detail")
@ApiModel(value="")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
public class ExtractTaskDetail extends LogicDeleteAuditInfoDto implements Serializable {
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * MyBatis-Plus generates this key on insert when it is left null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    /**
     * Same Long type as the key of ExtractTask, so detail rows can be selected by a task's id.
     */
    @TableField("TASK_ID")
    @ApiModelProperty(value = "")
    private Long taskId;

    @TableField("DOC_ID")
    @ApiModelProperty(value = "")
    private Long docId;

    @TableField("DOC_NAME")
    @ApiModelProperty(value = "")
    private String docName;

    /**
     * Kept as a String, unlike the Long document and task ids.
     */
    @TableField("EXTRACT_ITEM_ID")
    @ApiModelProperty(value = "")
    private String extractItemId;

    @TableField("EXTRACT_ITEM_NAME")
    @ApiModelProperty(value = "")
    private String extractItemName;

    @TableField("RESULT")
    @ApiModelProperty(value = "")
    private String result;

    @TableField("ADDENDA")
    @ApiModelProperty(value = "")
    private String addenda;

    @TableField("LOCATION")
    @ApiModelProperty(value = "")
    private String location;

    @TableField("EXTRACT_TYPE")
    @ApiModelProperty(value = "")
    private String extractType;

    @TableField("RETURN_TYPE")
    @ApiModelProperty(value = "")
    private String returnType;

    @TableField("EXTRACT_ERROR_MSG")
    @ApiModelProperty(value = "")
    private String extractErrorMsg;

    /**
     * exist = false keeps this list out of every insert, update and select, so a row read from the
     * database has it null until code fills it.
     */
    @TableField(exist = false)
    @ApiModelProperty(value = "")
    private List<Table> tables;


}
