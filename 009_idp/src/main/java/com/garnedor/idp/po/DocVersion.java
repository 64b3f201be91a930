package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
* @description: 文档版本
*/
@TableName("IDP_DOC_VERSION")
@ApiModel("")
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper=false)
public class DocVersion extends LogicDeleteAuditInfoDto {

    /**
     * 版本主键
     */
    @ApiModelProperty("")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 关联文档id
     */
    @ApiModelProperty("")
    @TableField("DOC_ID")
    private Long docId;



    /**
     * 关联的文件主键
     */
    @ApiModelProperty("")
    @TableField("VERSION_REFERENCE")
    private Long versionReference;

    /**
     * 版本号
     */
    @ApiModelProperty("")
    @TableField("VERSION_NUMBER")
    private int versionNumber;


}
