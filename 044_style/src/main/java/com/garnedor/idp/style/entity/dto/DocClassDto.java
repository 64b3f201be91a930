package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.ConfigDocClass;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 文档版本
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocClassDto extends ConfigDocClass {

    /**
     * 文档版本id
     */
    private String docVerId;

    /**
     * 文档版本名称
     */
    private String docVerName;

    /**
     * 待确认要素点个数
     */
    private Integer elementNum = 0;

    /**
     * 设置要素点个数
     */
    private Integer pointNum = 0;

    /**
     * 创建人或创建部门id
     */
    private String creatorOrOrgId;
}
