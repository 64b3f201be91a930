/*
 * Holds one node of the document-type tree. The node is either a type folder or a document type,
 * and it nests its children through childrenNode. The DocTypeVo constructor fills only the fields
 * a document type supplies.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.vo.DocTypeVo;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 文档类型树节点（类型文件夹或文档类型）
 */
@Data
@NoArgsConstructor
public class NodeTypeDto {

    /**
     * 节点id或文档类型id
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

    /**
     * 节点距离
     */
    private int distance;

    /**
     * 文件格式
     */
    private String format;

    /**
     * 文档类型标识
     */
    private String docTypeFLag;

    /**
     * 所属类型文件夹名称
     */
    private String catalog;

    /**
     * 是否被选中
     */
    private boolean chosen;

    /**
     * 是否启用
     */
    private Integer enabled;

    /**
     * OCR全局参数
     */
    private String ocrGlobalParam;

    /**
     * 子节点
     */
    private List<NodeTypeDto> childrenNode;

    /**
     * 由文档类型构造
     * @param docTypeVo 文档类型
     */
    public NodeTypeDto(DocTypeVo docTypeVo) {
        // Only id, name, format, chosen, enabled and ocrGlobalParam are copied. The value of
        // docTypeName becomes name. The fields path, flag, description, docTypeFLag, catalog and
        // childrenNode stay null, and distance stays 0. Callers building a tree must set
        // childrenNode themselves before they add children.
        this.id = docTypeVo.getId();
        this.name = docTypeVo.getDocTypeName();
        this.format = docTypeVo.getFormat();
        this.chosen = docTypeVo.isChosen();
        this.enabled = docTypeVo.getEnabled();
        this.ocrGlobalParam = docTypeVo.getOcrGlobalParam();
    }
}
