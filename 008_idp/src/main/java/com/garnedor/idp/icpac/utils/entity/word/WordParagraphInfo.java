/*
 * Describes one paragraph element of a Word document. The constructor tags each new instance with
 * the inherited PARA type, so callers never set the type themselves.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Word 段落: 段落文本, 以及元素的索引、poi 索引、类型(para)
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class WordParagraphInfo extends WordElementInfo {

    /** 段落文本 */
    private String text;

    public WordParagraphInfo() {
        super.setType(PARA);
    }
}
