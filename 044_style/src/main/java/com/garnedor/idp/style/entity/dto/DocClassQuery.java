package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 文档类型
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocClassQuery extends PageQueryVo {

    /**
     * 文档类型名称
     */
    private String documentClassName;

    /**
     * 文档版本号
     */
    private String documentFormat;

    /**
     * 单位标识
     */
    private String unitId;

    /**
     * 上级文档类型
     */
    private String pid;

    /**
     * 文档类型id
     */
    private String id;

    /**
     * 文档类型id列表
     */
    private List<Long> ids;

    /**
     * 模板Id
     */
    private String templateId;
}
