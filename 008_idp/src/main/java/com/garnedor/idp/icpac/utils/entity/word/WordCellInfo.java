/*
 * Describes one table cell: its index, style flag, text, spans and content elements, from which
 * paragraphs can be pulled out.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 单元格信息
 */
@Data
public class WordCellInfo {

    private Integer index;
    private Integer type;//0无样式，1有样式
    private String text;
    List<WordParagraphInfo> paragraphs;
    private Integer colSpan;
    private Integer rowSpan;

    List<WordElementInfo> elementInfos;
    /**
     * Builds a fresh list on each call, keeping in order only elements whose type is "para"; it
     * ignores the paragraphs field and fails if elementInfos is null.
     */
    public List<WordParagraphInfo> getPInfos() {
        List<WordParagraphInfo> paragraphInfos = new ArrayList<>();
        for (WordElementInfo elementInfo : elementInfos) {
            if ("para".equals(elementInfo.getType())) {
                paragraphInfos.add((WordParagraphInfo) elementInfo);
            }
        }
        return paragraphInfos;
    }
}
