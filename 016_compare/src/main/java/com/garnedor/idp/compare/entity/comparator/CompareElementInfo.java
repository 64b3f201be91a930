package com.garnedor.idp.compare.entity.comparator;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 标签对应的元素信息
 */
@Data
@NoArgsConstructor
public class CompareElementInfo {

    /**
     * 解析对象,第几个解析对象
     */
    private Integer index;

    /**
     * 解析对象所在的页数
     */
    private Integer pageNum;

    /**
     * 获取对象的类型
     */
    private Class<?> type = this.getClass();

}
