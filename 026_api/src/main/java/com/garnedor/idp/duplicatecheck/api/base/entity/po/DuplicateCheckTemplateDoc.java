/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_TEMPLATE_DOC, linking a template project to a
 * resource-center file by file id and name, with Lombok generating the accessors. The success flag
 * is kept as a string ("0" failed, "1" succeeded) rather than a boolean. projectId is carried only
 * in memory alongside the mapped columns.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * <p>
 * 查重模板文档
 * </p>
 */
@Data
@TableName("IDP_ICPAC_DUPLICATE_CHECK_TEMPLATE_DOC")
@ApiModel("查重模板文档")
public class DuplicateCheckTemplateDoc{

    /**
     * 主键索引
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private String id;

    /**
     * 查重模板项目主键
     */
    @TableField("TEMPLATE_PROJECT_ID")
    @ApiModelProperty("")
    private String templateProjectId;

    /**
     * 资源中心文档主键
     */
    @TableField("FILE_ID")
    @ApiModelProperty("")
    private Long fileId;



    /**
     * 资源中心文档名字
     */
    @TableField("FILE_NAME")
    @ApiModelProperty("")
    private String fileName;

    /**
     * 创建时间
     */
    @TableField("CREATE_TIME")
    @ApiModelProperty("")
    private LocalDateTime createTime;

    /**
     * 是否添加成功 0代表添加失败，1代表添加成功
     */
    @TableField("SUCCESS")
    @ApiModelProperty("是否添加成功 0代表添加失败，1代表添加成功")
    private String success;

    /**
     * With exist = false, MyBatis-Plus leaves this out of generated SQL, so it is never saved or
     * filled by queries and must be set by the caller.
     */
    @TableField(exist = false)
    @ApiModelProperty("")
    private String projectId;

    /**
     * Sets every field, including the unmapped projectId, exactly as passed.
     */
    public DuplicateCheckTemplateDoc(String id, String templateProjectId, Long fileId, String fileName, LocalDateTime createTime, String success, String projectId) {
        this.id = id;
        this.templateProjectId = templateProjectId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.createTime = createTime;
        this.success = success;
        this.projectId = projectId;
    }

    /**
     * Declaring the all-args constructor removes the implicit default, so this no-arg form is kept
     * for MyBatis-Plus and other reflective builders.
     */
    public DuplicateCheckTemplateDoc() {
    }
}
