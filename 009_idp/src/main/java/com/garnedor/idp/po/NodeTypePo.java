/*
 * Maps a document-type node row in IDP_DOC_TYPE_NODE holding name, path, flag and description. It
 * also carries two fields marked exist = false, which MyBatis-Plus neither reads nor writes: a
 * computed level (distance) and a list of child nodes, so loaded rows can be assembled into a tree
 * in memory.
 */
package com.garnedor.idp.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.dto.NodeDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 *  文档类型节点表
 * </p>
 */
@ApiModel("文档类型节点")
@Data
@TableName("IDP_DOC_TYPE_NODE")
public class NodeTypePo extends LogicDeleteAuditInfoDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ASSIGN_ID lets MyBatis-Plus generate the id on insert when it is left null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("NAME")
    @ApiModelProperty("")
    private String name;

    @TableField("PATH")
    @ApiModelProperty("")
    private String path;

    @TableField("FLAG")
    @ApiModelProperty("")
    private Long flag;

    @TableField("DESCRIPTION")
    @ApiModelProperty("")
    private String description;

    // 这个是算出来的，第几级
    @TableField(exist = false)
    @ApiModelProperty("")
    private int distance;

    // 子节点
    @TableField(exist = false)
    @ApiModelProperty("")
    private List<NodeTypePo> childrenNode;

    /**
     * Also sets the two non-persistent fields, which are useful when building the in-memory tree
     * rather than when saving.
     */
    public NodeTypePo(Long id, String name, String path, Long flag, String description, int distance, List<NodeTypePo> childrenNode) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.flag = flag;
        this.description = description;
        this.distance = distance;
        this.childrenNode = childrenNode;
    }

    /**
     * Copies only name, path and description. Id, flag and childrenNode stay null and distance
     * stays 0, so a row built this way gets its id from ASSIGN_ID on insert.
     */
    public NodeTypePo(NodeDto nodeDto) {
        this.name = nodeDto.getName();
        this.path = nodeDto.getPath();
        this.description = nodeDto.getDescription();
    }

    /**
     * Lombok adds no constructor once explicit ones exist, so this one keeps a no-argument way to
     * create instances.
     */
    public NodeTypePo() {
    }
}
