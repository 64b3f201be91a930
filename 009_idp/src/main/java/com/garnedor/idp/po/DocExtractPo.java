/*
 * Persists one document extraction task as a row of IDP_DOC_EXTRACT through MyBatis-Plus, with
 * Lombok generating accessors, equals/hashCode and a constructor over this class's own fields. An
 * instance is filled from a DocExtractDto either by the DTO constructor or by calling
 * getDocInfoDto on an existing object, and both copy same-named properties through Spring
 * BeanUtils. Audit and logical-delete columns come from the LogicDeleteAuditInfoDto superclass.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.dto.DocExtractDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

/**
 * <p>
 * 文档抽取任务
 * </p>
 *
 */
@Data
@TableName("IDP_DOC_EXTRACT")
@ApiModel(value = "文档抽取任务")
@AllArgsConstructor
@NoArgsConstructor
public class DocExtractPo extends LogicDeleteAuditInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 任务id
     */
    @TableId(value = "ID" , type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;
    /**
     * 导入方式
     */
    @TableField(value = "IMPORT_WAY")
    @ApiModelProperty(value = "")
    private String importWay;
    /**
     * 任务名称
     */
    @TableField(value = "TASK_NAME")
    @ApiModelProperty(value = "")
    private String taskName;
    /**
     * 目录pid
     */
    @TableField(value = "PID")
    @ApiModelProperty(value = "")
    private Long pid;
    /**
     * 执行方式
     */
    @TableField(value = "EXECUT_WAY")
    @ApiModelProperty(value = "")
    private int executWay;
    /**
     * 运行间隔
     */
    @TableField(value = "INTERVAL_TIME")
    @ApiModelProperty(value = "")
    private Long intervalTime;
    /**
     * 单位
     */
    @TableField(value = "UNIT")
    @ApiModelProperty(value = "")
    private String unit;
    /**
     * 同步策略(0：新增文档，1：更新文档，2：删除文档)
     */
    @TableField(value = "SYN_WAY")
    @ApiModelProperty("同步策略（0：新增文档，1：更新文档，2：删除文档）")
    private String synWay;
    /**
     * 导入文件或文件夹路径
     */
    @TableField(value = "IMPORT_PATH")
    @ApiModelProperty(value = "")
    private String importPath;
    /**
     * 是否导入结构(0:是，1：否)
     */
    @TableField(value = "IS_STRU")
    @ApiModelProperty(value = "是否导入结构(0:是，1：否)")
    private int isStru;
    /**
     * 导入任务结果
     */
    @TableField(value = "RESULTS")
    @ApiModelProperty(value = "")
    private int results;
    
    /**
     * Despite its name, this fills this object from the given DTO and returns nothing. Properties
     * that are absent from the DTO, or whose types do not match, are not copied, so those fields
     * keep their current values.
     */
    public void getDocInfoDto(DocExtractDto docExtractDto)
    {
        BeanUtils.copyProperties(docExtractDto,this);
    }

    /**
     * Copies matching properties once at construction. Any field without a counterpart keeps its
     * default, so executWay, isStru and results start at 0, and for isStru a 0 means the structure
     * is imported.
     */
    public DocExtractPo(DocExtractDto dto){
        BeanUtils.copyProperties(dto,this);
    }
}
