/*
 * Carries a folder node between layers. It holds the node's id, parent id, name, paths, depth
 * distance, delete flag and creation audit fields.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.vo.NodeVo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

import org.springframework.beans.BeanUtils;

/**
 * 节点（文件夹）传输对象
 */
@Data
@NoArgsConstructor
public class NodeDto {

    /**
     * 节点id
     */
    private Long id;

    /**
     * 父节点id
     */
    private Long pid;

    /**
     * 节点名称
     */
    private String name;

    /**
     * 节点路径
     */
    private String path;

    /**
     * 节点在导入目录中的实际路径
     */
    private String nodePath;

    /**
     * 节点描述
     */
    private String description;

    /**
     * 节点距离
     */
    private int distance;

    /**
     * 未删除0，删除1
     */
    private Integer deleteFlag;

    /**
     * 创建时间
     */
    private LocalDateTime createTime;

    /**
     * 创建人
     */
    private String creator;

    /**
     * Sets only id, name and path. The distance field stays 0, and every other field stays null.
     */
    public NodeDto(Long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    /**
     * 复制节点对象的属性
     * @param nodeVo 源节点
     */
    public NodeDto(NodeVo nodeVo) {
        // Spring copies each property that both objects expose under the same name and a
        // compatible type. Fields that NodeVo lacks keep their defaults.
        BeanUtils.copyProperties(nodeVo, this);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String finally_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String boolean_(String s) {
        return s;
    }
}
