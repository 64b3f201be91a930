/*
 * Maps one detail line under a check point result: what was examined, the outcome and an
 * explanation. The line is linked to its parent result by pointResultId. There is no audit base
 * class, so the row has no audit columns.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * <p>
 * 文档样式、格式审查结果信息（检查点结果的明细）
 * </p>
 */
@ApiModel("文档样式、格式审查结果信息")
@Data
@NoArgsConstructor
@TableName("IDP_WDSC_ABILITY_EXAMINE_INFO")
public class ExamineInfo implements Serializable {

    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_UUID)
    private String id;

    @ApiModelProperty("检查点结果id")
    @TableField("POINT_RESULT_ID")
    private String pointResultId;

    @ApiModelProperty("审查内容")
    @TableField("EXAMINE_CONTENT")
    private String examineContent;

    @ApiModelProperty("审查结果")
    @TableField("EXAMINE_RESULT")
    private String examineResult;

    /**
     * Kept as raw JSON text in a single column; nothing in this class parses or validates it.
     */
    @ApiModelProperty("审查说明（json）")
    @TableField("EXAMINE_EXPLAIN")
    private String examineExplain;

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
