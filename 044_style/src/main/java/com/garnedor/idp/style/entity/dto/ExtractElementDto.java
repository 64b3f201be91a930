/*
 * Extends the extract element with a display name, a sort key, a modify type and a reveal flag.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.vo.ExtractElement;
import lombok.Data;

/**
 * reveal is a primitive int, so when unset it reads as 0, while sortedBy stays null.
 */
@Data
public class ExtractElementDto extends ExtractElement {

    /**
     * 元素名称
     */
    private String elementName;

    /**
     * 排序
     */
    private Integer sortedBy;

    /**
     * 修改方式
     */
    private String modifyType;

    /**
     * 是否展现
     */
    private int reveal;

}
