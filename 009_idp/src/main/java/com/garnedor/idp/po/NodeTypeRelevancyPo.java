/*
 * Maps a row of IDP_DOC_TYPE_NODE_RELEVANCY relating a parent type node (PID) to a child type node
 * (CID) at a given DISTANCE. It mirrors NodeRelevancyPo but for type nodes, and it is
 * Serializable.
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

import java.io.Serializable;

/**
 * <p>
 * 文档类型节点关系
 * </p>
 */
@ApiModel("文档类型节点关系")
@Data
@TableName("IDP_DOC_TYPE_NODE_RELEVANCY")
public class NodeTypeRelevancyPo extends LogicDeleteAuditInfoDto implements Serializable {


    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("PID")
    @ApiModelProperty("")
    private Long pid;

    @TableField("CID")
    @ApiModelProperty("")
    private Long cid;

    /**
     * This is a primitive int, so it is 0 unless set.
     */
    @TableField("DISTANCE")
    @ApiModelProperty("")
    private int distance;


    /**
     * If id is passed as null, ASSIGN_ID makes MyBatis-Plus generate it on insert.
     */
    public NodeTypeRelevancyPo(Long id, Long pid, Long cid, int distance) {
        this.id = id;
        this.pid = pid;
        this.cid = cid;
        this.distance = distance;
    }

    /**
     * This keeps a no-argument constructor, since Lombok adds none alongside the explicit one.
     */
    public NodeTypeRelevancyPo() {
    }
}
