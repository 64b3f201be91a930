package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 章节信息
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WordChapterInfo {

    public static final String VIRTUAL_CHAPTER = "virtual_chapter";

    /**
     * idIndex
     */
    private String Id;
    /**
     * 所属目录
     */
    private String titleName;
    /**
     * 所属目录层级
     */
    private Integer titleLevel;
    /**
     * 段落内容
     */
    private String text;
    /**
     * 开始段落序号
     */
    private Integer startRow;
    /**
     * 结束段落序号
     */
    private Integer endRow;
    /**
     * 章节层级，即表抬头的层级
     */
    private Integer level;

    private List<WordParagraphInfo> pInfoList;
    /**
     * 父级章节. Left out of equals, hashCode and toString: the parent lists this chapter as a
     * child, so following it would recurse endlessly.
     */
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private WordChapterInfo parent;

    private List<WordElementInfo> eInfoList = new ArrayList<>();

    private List<WordChapterInfo> childChapterList = new ArrayList<>();

    /**
     * Appends to eInfoList, not pInfoList, so any WordElementInfo is kept here in call order.
     */
    public void addParagraph(WordElementInfo elementInfo) {
        eInfoList.add(elementInfo);
    }

    /**
     * Only appends; the child's parent is not set here, so callers must link both directions.
     */
    public void addChildChapter(WordChapterInfo child) {
        childChapterList.add(child);
    }

}
