/*
 * Maps one row of table idp_extract_task_doc_record through MyBatis-Plus. Each row links an
 * extraction task (TASK_ID) to one document (DOC_ID, DOC_NAME) and holds an error text and a
 * result status string. Lombok generates the accessors and both constructors. The all-args
 * constructor takes only the fields declared here, not inherited ones.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@TableName("idp_extract_task_doc_record")
@ApiModel(value = "提取任务-文档执行记录")
@NoArgsConstructor
@AllArgsConstructor
public class ExtractTaskDocRecord extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * The field is static, so it is not a column, and exist = false keeps MyBatis-Plus from
     * mapping it to one.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty(value = "")
    @TableField(value = "TASK_ID")
    private Long taskId;

    @ApiModelProperty(value = "")
    @TableField(value = "DOC_ID")
    private Long docId;

    @ApiModelProperty(value = "")
    @TableField(value = "DOC_NAME")
    private String docName;

    @ApiModelProperty(value = "")
    @TableField(value = "ERROR")
    private String error;
    /**
     * 执行结果状态<br/>
     */
    @ApiModelProperty(value = "执行结果状态")
    @TableField(value = "RESULT_STATUS")
    private String resultStatus;

}
