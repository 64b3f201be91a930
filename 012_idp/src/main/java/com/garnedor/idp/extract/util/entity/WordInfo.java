/*
 * Holds one parsed Word document: its tables, its chapters and the ordered list of paragraph and
 * table elements.
 */
package com.garnedor.idp.extract.util.entity;

import com.garnedor.idp.extract.util.entity.word.WordChapterInfo;
import com.garnedor.idp.extract.util.entity.word.WordElementInfo;
import com.garnedor.idp.extract.util.entity.word.WordParagraphInfo;
import com.garnedor.idp.extract.util.entity.word.WordTableInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
public class WordInfo {
    private List<WordTableInfo> tableInfos;
    private List<WordChapterInfo> chapterInfos;
    private List<WordElementInfo> elementInfos;

    /**
     * Builds a new list on each call by filtering elementInfos for type "para"; throws
     * NullPointerException if elementInfos was never set.
     */
    public List<WordParagraphInfo> getParaInfos(){
        return elementInfos.stream()
                .filter(e -> "para".equals(e.getType()))
                .map(wordElementInfo -> (WordParagraphInfo) wordElementInfo)
                .collect(Collectors.toList());
    }

    /**
     * Only tableInfos starts as an empty list; chapterInfos and elementInfos stay null until set.
     */
    public WordInfo(){
        tableInfos = new ArrayList<>();
    }
}
