/*
 * Gathers the parsed parts of a whole Word document: tables, chapters, footers, headers, and a
 * flat list of elements. getElementInfosByType filters that flat list by element type.
 */
package com.garnedor.idp.icpac.common.document.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 整体word文档结构。
 */
@Data
public class WordStructureInfo {

    private List<WordTableInfo> tableInfos;
    private List<WordChapterInfo> chapterInfos;
    private List<WordFooter> wordFooters;
    private List<WordHeader> wordHeaders;

    private List<WordElementInfo> elementInfos;

    /**
     * Only "para" and "table" filter the list, preserving order. Any other value, including "line"
     * and "pic", returns an empty list, as do a null or empty elementInfos. For example, [para,
     * table, para] with "para" returns the two paragraphs.
     */
    public List<WordElementInfo> getElementInfosByType(String type){
        List<WordElementInfo> elements = new ArrayList<>();
        if (elementInfos == null || elementInfos.isEmpty()) return elements;

        if ("para".equals(type)){
            return this.elementInfos.stream().filter(e->"para".equals(e.getType())).collect(Collectors.toList());
        }else if ("table".equals(type)){
            return this.elementInfos.stream().filter(e->"table".equals(e.getType())).collect(Collectors.toList());
        }else if ("line".equals(type)){
            return elements;
        }else if ("pic".equals(type)){
            return elements;
        }else {
            return elements;
        }
    }

}
