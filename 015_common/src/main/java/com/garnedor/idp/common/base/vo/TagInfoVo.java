package com.garnedor.idp.common.base.vo;

import lombok.Data;

/**
 * 标签中的属性规则信息
 */
@Data
public class TagInfoVo {
    /** 标签行为 */
    private String tagName;
    /** 标签值 */
    private String tagValue;
}
