/*
 * Maps a row of IDP_WDSC_CONFIG_DOC_VERSION through MyBatis-Plus: one version of a style review
 * rule library, linked to that library by docClassId and to an optional template file by
 * templateId.
 */
package com.garnedor.idp.style.entity.po;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.AuditInfoDto;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 样式审查规则库版本
 * </p>
 */
@ApiModel("样式审查规则库版本")
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@TableName("IDP_WDSC_CONFIG_DOC_VERSION")
public class ConfigDocVersion extends AuditInfoDto implements Serializable {

    /**
     * With ASSIGN_ID, MyBatis-Plus fills a generated numeric id on insert when this is null.
     */
    @ApiModelProperty("主键")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    @ApiModelProperty("样式审查规则库（文档类型）id")
    @TableField("DOC_CLASS_ID")
    private Long docClassId;

    @ApiModelProperty("版本名称")
    @TableField("VERSION_NAME")
    private String versionName;

    @ApiModelProperty("版本状态")
    @TableField("STATUS")
    private String status;

    @ApiModelProperty("是否默认版本")
    @TableField("IS_DEFAULT")
    private String isDefault;

    @ApiModelProperty("发布时间")
    @TableField("PUBLISH_TIME")
    private Date publishTime;

    /**
     * With updateStrategy IGNORED, update-by-entity calls write this column even when the value is
     * null, so setting templateId to null drops the template link rather than keeping the old id.
     */
    @ApiModelProperty("模板文件id")
    @TableField(value = "TEMPLATE_ID", updateStrategy = FieldStrategy.IGNORED)
    private Long templateId;

    @ApiModelProperty("ocr配置id")
    @TableField("OCR_CONFIG_ID")
    private String ocrConfigId;

    @ApiModelProperty("删除标记")
    @TableField("DEL_FLAG")
    private String delFlag;

    /**
     * Static, so it is never a column anyway.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;
}
