package com.garnedor.idp.compare.entity.comparator;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 文本内容信息
 */
@Data
@NoArgsConstructor
public class CompareTextInfo extends CompareElementInfo{

    /**
     * 文档内容
     */
    private String text;
}
