/*
 * MyBatis-Plus entity for table IDP_WDSC_ABILITY_EXAMINE_RESULT_CONFIRM that records a confirmed
 * style review result. Each row links a sub-task, a document and a review result, and holds the
 * review content and a sort index. It keeps the review point id and name from before confirmation
 * in the B-suffixed fields, next to the point id, name and type from after it. Audit fields come
 * from AuditInfoDto. Lombok's generated equals and hashCode compare only the fields declared here,
 * and the all-args constructor takes only these ten fields.
 */
package com.garnedor.idp.style.entity.po;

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
 * ExamineResultConfirm
 *
 * @className: ExamineResultConfirm
 * @description: 预审确认结果实体类
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "样式审查点审查结果确认")
@TableName(value = "IDP_WDSC_ABILITY_EXAMINE_RESULT_CONFIRM")
public class ExamineResultConfirm extends AuditInfoDto {
    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates a numeric id on insert when this field is
     * null, so callers normally leave it unset.
     */
    @ApiModelProperty(value = "主键")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 审查子任务id
     */
    @ApiModelProperty(value = "审查子任务id")
    @TableField(value = "SUB_TASK_ID")
    private String subTaskId;

    /**
     * 文档id
     */
    @ApiModelProperty(value = "文档id")
    @TableField(value = "DOC_ID")
    private String docId;

    /**
     * 审查结果id
     */
    @ApiModelProperty(value = "审查结果id")
    @TableField(value = "EXAMINE_RESULT_ID")
    private String examineResultId;

    /**
     * 预审内容
     */
    @ApiModelProperty(value = "预审内容")
    @TableField(value = "EXAMINE_CONTENT")
    private String examineContent;

    /**
     * 排序字段
     */
    @ApiModelProperty(value = "排序字段")
    @TableField(value = "POI_INDEX")
    private Integer poiIndex;


    /**
     * 确认前审查要点id
     */
    @TableField(value = "EXAMINE_POINT_ID_B")
    @ApiModelProperty("确认前审查要点id")
    private String examinePointIdB;

    /**
     * 确认前审查要点名称
     */
    @TableField(value = "EXAMINE_POINT_NAME_B")
    @ApiModelProperty("确认前审查要点名称")
    private String examinePointNameB;

    /**
     * 审查要点id
     */
    @TableField(value = "EXAMINE_POINT_ID")
    @ApiModelProperty("确认后审查要点id")
    private String examinePointId;

    /**
     * 审查要点名称
     */
    @TableField(value = "EXAMINE_POINT_NAME")
    @ApiModelProperty("确认后审查要点名称")
    private String examinePointName;

    /**
     * 审查要点类型
     */
    @TableField(value = "EXAMINE_POINT_TYPE")
    @ApiModelProperty("确认后审查要点类型")
    private String examinePointType;


}
