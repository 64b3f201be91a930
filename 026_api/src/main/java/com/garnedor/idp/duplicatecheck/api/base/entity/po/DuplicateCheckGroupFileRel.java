/*
 * Maps a row of IDP_ICPAC_DUPLICATE_CHECK_GROUP_FILE_REL, which links a file id to a group within
 * a project. groupName is carried alongside but is not a column.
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

/**
 * 查重文件分组关系
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(value = "查重文件分组关系")
@TableName("IDP_ICPAC_DUPLICATE_CHECK_GROUP_FILE_REL")
public class DuplicateCheckGroupFileRel {

    /**
     * Because ASSIGN_ID is set on a String field, MyBatis-Plus fills a null id on insert with the
     * generated number as text.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private String id;
    @ApiModelProperty("")
    @TableField(value = "PROJECT_ID")
    private String projectId;
    @ApiModelProperty("")
    @TableField(value = "GROUP_ID")
    private String groupId;
    /**
     * Unlike the String project and group keys, the file id is a Long.
     */
    @ApiModelProperty("")
    @TableField(value = "FILE_ID")
    private Long fileId;
    @ApiModelProperty("")
    @TableField(exist = false)
    private String groupName;
}
