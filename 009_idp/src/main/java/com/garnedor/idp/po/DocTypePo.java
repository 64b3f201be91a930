/*
 * Maps one row of IDP_DOC_TYPE through MyBatis-Plus: a document type's name, its supported
 * formats, pid, a name and a business key, plus the fields inherited from LogicDeleteAuditInfoDto.
 * Lombok supplies the accessors and the no-argument constructor. The class is Serializable, so its
 * serialVersionUID is kept out of the column mapping.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 文档类型
 * */
@ApiModel("")
@TableName(value = "IDP_DOC_TYPE")
@Data
@NoArgsConstructor
public class DocTypePo extends LogicDeleteAuditInfoDto implements Serializable {

    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates this id on insert when it is left null.
     */
    @TableId(value = "ID",type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    /**
     * 文档类型名称
     */
    @TableField(value = "DOC_TYPE_NAME")
    @ApiModelProperty(value = "文档类型名称")
    private String docTypeName;

    /**
     * 支持的文档格式
     */
    @TableField(value = "FORMAT")
    @ApiModelProperty(value = "支持的文档格式")
    private String format;

    /**
     * pid
     */
    @TableField(value = "PID")
    @ApiModelProperty(value = "")
    private Long pid;

    @TableField(value = "NAME")
    @ApiModelProperty(value = "")
    private String name;

    @TableField(value = "BUSINESS_KEY")
    @ApiModelProperty(value = "")
    private String businessKey;

    /**
     * exist = false keeps this static constant out of the column mapping; it only versions Java
     * serialization.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * Sets only this class's own fields; inherited fields stay at their defaults.
     */
    public DocTypePo(Long id, String docTypeName, String format, Long pid, String name, String businessKey){
        this.id = id;
        this.docTypeName = docTypeName;
        this.format = format;
        this.pid = pid;
        this.name = name;
        this.businessKey = businessKey;
    }

}
