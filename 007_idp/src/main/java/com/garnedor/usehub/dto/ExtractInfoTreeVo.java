package com.garnedor.usehub.dto;

import com.garnedor.usehub.po.ExtractInfoItemPo;
import java.util.List;

import lombok.Data;

/**
 * 信息项树节点（分组或信息项）
 */
@Data
public class ExtractInfoTreeVo {

    /** 节点id */
    private Long id;

    /** 上级节点id */
    private Long parentId;

    /** 名称 */
    private String name;

    /** 节点类型 0分组 1信息项 */
    private Integer type;

    /** 排序 */
    private Integer sortOrder;

    /** 描述 */
    private String description;

    /** 是否需要文档 */
    private Integer needDoc;

    /** 信息项 */
    private ExtractInfoItemPo itemInfo;

    /** 子节点 */
    private List<ExtractInfoTreeVo> children;
}
