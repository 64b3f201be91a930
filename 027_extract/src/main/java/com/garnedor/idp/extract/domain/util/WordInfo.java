/*
 * Collects what is parsed from a Word document: its tables, its chapters and a flat list of typed
 * elements, each field tagged with a display name for reflection. getParaInfos picks the paragraph
 * elements out of that flat list.
 */
package com.garnedor.idp.extract.domain.util;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.extract.annotation.CategoryAnnotation;
import com.garnedor.idp.extract.domain.util.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordTableInfo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@Data
@CategoryAnnotation(name = "Word信息")
public class WordInfo {

    /**
     * word表格信息
     */
    @AttributeAnnotation(name = "word表格信息" )
    private List<WordTableInfo> tableInfos = new ArrayList<>();

    /**
     * word段落文本信息
     */
    @AttributeAnnotation(name = "word段落文本信息" )
    private List<WordChapterInfo> chapterInfos;


    /**
     * 要素信息列表
     */
    @AttributeAnnotation(name = "word要素信息" )
    private List<WordElementInfo> elementInfos;


    /**
     * Returns a new list of the elements whose type is exactly "para", in list order, cast to
     * WordParagraphInfo; elementInfos has no initial value, so if it was never set this throws
     * NullPointerException.
     */
    public List<WordParagraphInfo> getParaInfos() {
        return elementInfos.stream().filter(e -> "para".equals(e.getType())).map(wordElementInfo -> (WordParagraphInfo) wordElementInfo).collect(Collectors.toList());
    }

}
