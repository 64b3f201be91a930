package com.garnedor.idp.style.entity.dto;

import lombok.Data;

import java.util.List;

/**
 * 文档结构（标题树）节点
 */
@Data
public class StructureElementDto {

    /**
     * 同级序号
     */
    private int xh;

    /**
     * 显示文本（编号+标题）
     */
    private String label;

    /**
     * 段落全文
     */
    private String fullText;

    /**
     * 元素在文档中的索引
     */
    private int poiIndex;

    /**
     * 段落索引
     */
    private int paraIndex;

    /**
     * 下级标题
     */
    private List<StructureElementDto> children;
}
