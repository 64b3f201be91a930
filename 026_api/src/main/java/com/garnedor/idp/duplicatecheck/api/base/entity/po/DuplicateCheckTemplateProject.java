/*
 * Persistent row, mapped by MyBatis-Plus, that links a project to duplicate-check templates. The
 * ID is generated by the ASSIGN_ID strategy on insert when it is left null. templateDocList has no
 * column and must be filled in separately after loading. isUse starts at NO_USE_TEMPLATE_PROJECT
 * until it is set.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The all-args constructor takes the instance fields in declared order (id, projectId, createTime,
 * isUse, templateDocList) and skips the static constants, so moving a field changes what each
 * argument means.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@ApiModel("")
@TableName("IDP_ICPAC_DUPLICATE_CHECK_TEMPLATE_PROJECT")
public class DuplicateCheckTemplateProject {
    /**
     * id
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private String id;

    /**
     * 项目id
     */
    @TableField("PROJECT_ID")
    @ApiModelProperty("")
    private String projectId;

    /**
     * 创建时间
     */
    @TableField("CREATE_TIME")
    @ApiModelProperty("")
    private LocalDateTime createTime;

    /**
     * Lombok does not generate a setter here because one is written by hand, so any extra logic
     * added to it applies to every caller.
     */
    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    /**
     * 是否使用 0代表不使用，1代表使用
     */
    @TableField("IS_USE")
    @ApiModelProperty("\u662f\u5426\u4f7f\u7528 0\u4ee3\u8868\u4e0d\u4f7f\u7528\uff0c1\u4ee3\u8868\u4f7f\u7528")
    private String isUse = NO_USE_TEMPLATE_PROJECT;

    /**
     * Static constants are set when the class initializes, before any instance exists, so the
     * isUse initializer above can use this one even though it is declared lower down.
     */
    public static final String NO_USE_TEMPLATE_PROJECT = "";

    public static final String USE_TEMPLATE_PROJECT = "";

    /**
     * 模板文档列表
     */
    @TableField(exist = false)
    @ApiModelProperty("\u6A21\u677F\u6587\u6863\u5217\u8868")
    private List<DuplicateCheckTemplateDoc> templateDocList;
}
