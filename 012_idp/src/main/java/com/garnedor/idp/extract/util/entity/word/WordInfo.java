/*
 * Holds a Word document as tables, chapters and a mixed element list, from which paragraphs are
 * picked out on demand.
 */
package com.garnedor.idp.extract.util.entity.word;

import com.garnedor.idp.extract.util.entity.WordElementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * <p>
 * 描述:word樹
 * </p>
 *
 */
@Data
public class WordInfo{

    private List<WordTableInfo> tableInfos = new ArrayList<>();
    private List<WordChapterInfo> chapterInfos;
    private List<WordElementInfo> elementInfos;

    public List<WordParagraphInfo> getParaInfos() {
       // Builds a new list on each call and casts every element typed "para", so such an element
       // of another class fails the cast; elementInfos must be set first.
       return  elementInfos.stream().filter(e -> "para".equals(e.getType())).map(wordElementInfo -> (WordParagraphInfo) wordElementInfo).collect(Collectors.toList());
    }

}
