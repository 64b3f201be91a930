/*
 * Maps one row of IDP_DOC_NODE through MyBatis-Plus: a node's name, path, flag, description and
 * creator name, plus delete and audit fields inherited from LogicDeleteAuditInfoDto. Besides the
 * Lombok no-argument constructor, rows are built from raw values, from a NodeDto or from a NodeVo.
 * Each of these sources fills a different subset of fields.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.vo.NodeVo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.beans.BeanUtils;

@ApiModel("")
@TableName(value = "IDP_DOC_NODE")
@Data
@NoArgsConstructor
public class NodePo extends LogicDeleteAuditInfoDto {
    /**
     * With IdType.ASSIGN_ID, MyBatis-Plus generates this id on insert when it is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty(value = "")
    private Long id;

    /**
     * 节点名称
     */
    @TableField(value = "NAME")
    @ApiModelProperty(value = "")
    private String name;

    @TableField(value = "PATH")
    @ApiModelProperty(value = "")
    private String path;

    @TableField(value = "FLAG")
    @ApiModelProperty(value = "")
    private Long flag;

    /**
     * 节点描述
     */
    @TableField(value = "DESCRIPTION")
    @ApiModelProperty(value = "")
    private String description;

    /**
     * 创建者
     */
    @TableField(value = "CREATOR_NAME", fill = FieldFill.INSERT)
    @ApiModelProperty(value = "")
    private String creatorName;

    public NodePo(Long id, String name, String path, Long flag, String description, String creatorName) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.flag = flag;
        this.description = description;
        this.creatorName = creatorName;
    }

    /**
     * Copies id, name, path, description and the delete flag; flag and creatorName stay null, so
     * creatorName is left to its insert fill.
     */
    public NodePo(NodeDto nodeDto) {
        this.id=nodeDto.getId();
        this.name=nodeDto.getName();
        this.path = nodeDto.getPath();
        this.description = nodeDto.getDescription();
        this.setDeleteFlag(nodeDto.getDeleteFlag());
    }


    public NodePo(NodeVo nodeVo) {
        // Spring copies each readable nodeVo property onto a same-named writable property here
        // when the types are assignable.
        BeanUtils.copyProperties(nodeVo,this);
        // The four inherited values are then set explicitly, so they hold nodeVo's values whatever
        // the bean copy matched.
        this.setCreateTime(nodeVo.getCreateTime());
        this.setCreator(nodeVo.getCreator());
        this.setDeleteFlag(nodeVo.getDeleteFlag());
        this.setDeleteTime(nodeVo.getDeleteTime());
    }

    /**
     * Fills only id, name and path; every other field stays null.
     */
    public NodePo(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }
}
