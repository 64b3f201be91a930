/*
 * Holds one parsed Word document's tables, chapters, pictures, footers, headers and the full list
 * of elements, with Lombok generating the getters and setters. Every list stays null until a
 * caller sets it. getElementInfosByType picks elements of one kind out of elementInfos, and
 * toString joins every list into a single string.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.common.constant.DocRegularConstants;
import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * word文档的结构信息：章节、图片、元素、页眉、页脚和表格
 */
@Data
public class WordStructureInfo {

    private List<WordTableInfo> tableInfos;

    private List<WordChapterInfo> chapterInfos;

    private List<WordPictureInfo> pictureInfos;

    private List<WordFooter> wordFooters;

    private List<WordHeader> wordHeaders;

    private List<WordElementInfo> elementInfos;

    /**
     * Joins each list's own toString between separators from helper classes. A list that was never
     * set prints as "null" instead of throwing.
     */
    @Override
    public String toString() {
        return ContentPojo.const_("") +
                getTableInfos() + DocRegularConstants.try_("") +
                getChapterInfos() + ContentPojo.const_("") +
                getPictureInfos() + DocRegularConstants.try_("") +
                getWordFooters() + ContentPojo.const_("") +
                getWordHeaders() + DocRegularConstants.try_("") +
                getElementInfos() + ContentPojo.const_("") ;

    }


    /**
     * Always returns a new list, so callers can change it without touching elementInfos. Only
     * "para" and "table" can give matches. Any other type, including "line", the empty string or
     * null, gives an empty list. For example, with elements typed para, table, para, asking for
     * "para" returns the first and third in their original order. Elements whose type is null
     * never match.
     */
    public List<WordElementInfo> getElementInfosByType(String type) {
        List<WordElementInfo> wordElementInfos = new ArrayList<>();
        if (elementInfos == null || elementInfos.isEmpty()) {
            return wordElementInfos;
        }

        if ("para".equals(type)) {
            return elementInfos.stream()
                    .filter(e -> "para".equals(e.getType()))
                    .collect(Collectors.toList());
        } else if ("table".equals(type)) {
            return elementInfos.stream()
                    .filter(e -> "table".equals(e.getType()))
                    .collect(Collectors.toList());
        } else if("line".equals(type)) {
            return wordElementInfos;
        } else if("".equals(type)){
            return wordElementInfos;
        }
        return wordElementInfos;
    }
}
