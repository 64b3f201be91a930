/*
 * Maps one row of IDP_DOC_NODE_RELEVANCY, which links a parent node id (PID) to a child node id
 * (CID) at a DISTANCE. The logical-delete audit fields come from the parent class, and Lombok's
 * @Data supplies the accessors.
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

/**
 * <p>
 *  文档节点关系
 * </p>
 */
@ApiModel("")
@Data
@TableName("IDP_DOC_NODE_RELEVANCY")
public class NodeRelevancyPo extends LogicDeleteAuditInfoDto {

    /**
     * With ASSIGN_ID, MyBatis-Plus fills in this id on insert when it is null, so rows built by
     * the constructors that leave it unset can still be inserted.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    @ApiModelProperty("")
    private Long id;

    @TableField("PID")
    @ApiModelProperty("")
    private Long pid;

    /**
     * 子节点
     */
    @TableField("CID")
    @ApiModelProperty("")
    private Long cid;

    /**
     * This is a primitive int, so it reads 0 when never set, for example after the no-arg
     * constructor.
     */
    @TableField("DISTANCE")
    @ApiModelProperty("")
    private int distance;

    public NodeRelevancyPo(Long id, Long pid, Long cid, int distance) {
        this.id = id;
        this.pid = pid;
        this.cid = cid;
        this.distance = distance;
    }

    public NodeRelevancyPo(Long pid, Long cid, int distance) {
        this.pid = pid;
        this.cid = cid;
        this.distance = distance;
    }

    /**
     * Uses the DTO's own id as CID and its pid as PID, so the row ties that node to its parent at
     * the DTO's distance; id stays null until insert.
     */
    public NodeRelevancyPo(NodeDto nodeDto) {
        this.pid = nodeDto.getPid();
        this.cid = nodeDto.getId();
        this.distance = nodeDto.getDistance();
    }

    public NodeRelevancyPo() {
    }
}
