/*
 * Holds one tree node with its path, parent and child ids, distance and audit fields, and can nest
 * child nodes through childrenNode, while @Data generates the accessors.
 */
package com.garnedor.idp.vo;

import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.beans.BeanUtils;

/**
 * 节点对象
 *
 */
@Data
public class NodeVo {

    /**
     * 唯一主键id
     */
    private Long id;

    /**
     * 名称
     */
    private String name;
    /**
     * 路径
     */
    private String path;
    /**
     * 标识
     */
    private Long flag;

    /**
     * 描述
     */
    private String description;
    //节点距离
    private int  distance;

    /**
     * 父节点Id
     */
    private Long pid;
    /**
     * 子节点id
     */
    private Long cid;


    /**
     * 未删除0，删除1
     */
    private Integer deleteFlag;

    /**
     * 删除时间
     */
    private LocalDateTime deleteTime;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;

    private List<NodeVo> childrenNode;
    public NodeVo(){}

    /**
     * 复制另一个节点的属性
     * @param nodeVo 源节点
     */
    public NodeVo(NodeVo nodeVo){

        // Spring copies matching properties shallowly, so childrenNode ends up referring to the
        // same list as the source.
        BeanUtils.copyProperties(nodeVo,this);
    }
}
