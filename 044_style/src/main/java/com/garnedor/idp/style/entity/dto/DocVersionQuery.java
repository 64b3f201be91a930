/*
 * Paging query filtered by document class id and version name. Lombok equality ignores the
 * inherited paging fields.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 文档版本
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocVersionQuery extends PageQueryVo {
    private String docClassId;
    private String docVersionName;
}
