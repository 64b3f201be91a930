package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 文档类型
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocClassPageQuery extends PageQueryVo {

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
    private Long pid;

    /**
     * 文档类型id
     */
    private Long id;

    /**
     * 模板Id
     */
    private String templateId;
}
