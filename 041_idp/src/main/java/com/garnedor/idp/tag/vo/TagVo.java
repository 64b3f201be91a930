package com.garnedor.idp.tag.vo;

import lombok.Data;

/**
 * 标签查询条件（分页查询参数 PageQueryFlagVo.tagVos 的元素）
 */
@Data
public class TagVo {
}
