/*
 * Describes one cell of a Word table: its place in the row, a type code, its text, the columns and
 * rows it spans, and the typed elements inside it. getPInfos narrows those elements to paragraphs.
 */
package com.garnedor.idp.extract.domain.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.extract.annotation.CategoryAnnotation;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;

@Data
@CategoryAnnotation(name = "Word-表格信息")
public class WordCellInfo {

    /**
     * 当前单元格在当前行中的下标
     */
    @AttributeAnnotation(name = "索引")
    private Integer index;

    /**
     * 当前单元格在表格中的类型
     */
    @AttributeAnnotation(name = "索引")
    private Integer type;

    /**
     * 单元格的文本信息
     */
    @AttributeAnnotation(name = "单元格文本")
    private String text;

    /**
     * 跨列数
     */
    @AttributeAnnotation(name = "跨列数")
    private Integer colSpan;

    /**
     * 跨行数
     */
    @AttributeAnnotation(name = "跨行数")
    private Integer rowSpan;

    /**
     * 单元格要素信息
     */
    @AttributeAnnotation(name = "单元格要素信息")
    private List<WordElementInfo> elementInfos;

    /**
     * Builds a fresh list on each call, keeping elements typed exactly "para" in their order; an
     * empty elementInfos gives an empty list, a null one throws NullPointerException.
     */
    public List<WordParagraphInfo> getPInfos() {
        List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            if ("para".equals(elementInfo.getType())) {
                // A "para" element that is not a WordParagraphInfo throws ClassCastException here.
                paragraphInfos.add((WordParagraphInfo) elementInfo);
            }
        }
        return paragraphInfos;
    }
}
