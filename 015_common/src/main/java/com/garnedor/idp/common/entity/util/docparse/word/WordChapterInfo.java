/*
 * Models one chapter of a parsed Word document as a node in a tree. A node holds a title, a level,
 * text, a body index range, its element list, a parent link, and lists of child chapters and child
 * paragraphs. addChildChapter and addParagraph only append to those lists, so the code that builds
 * the tree must set each child's parent itself.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.threepartapi.ocr.response.OcrApiResponse;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * <p>
 * word 解析后 章节所含信息
 * <p>
 *
 */
@CategoryAnnotation(name = "")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class WordChapterInfo {
    @AttributeAnnotation(name = "")
    private String titleName; // 章节名称
    @AttributeAnnotation(name = "")
    private Integer level; // 章节级别
    @AttributeAnnotation(name = "")
    private String text; // 章节title
    @AttributeAnnotation(name = "")
    private Integer startIndex; // 章节正文开始位置索引
    @AttributeAnnotation(name = "")
    private Integer endIndex; // 章节正文结束位置索引
    @AttributeAnnotation(name = "章节要素信息")
    private List<WordElementInfo> eInfoList; // 章节要素信息
    // Left out of equals and hashCode, and printed by title only: the parent lists this chapter
    // as a child, so following it would recurse endlessly.
    @EqualsAndHashCode.Exclude
    private WordChapterInfo parent; // 父章节
    /**
     * Both child lists start empty, so a chapter made with the no-argument constructor can take
     * children at once. The all-args constructor replaces them with whatever lists it is given,
     * which may be null.
     */
    private List<WordChapterInfo> childChapterList = new ArrayList<>(); // 子章节列表
    private List<WordElementInfo> childParagraphList = new ArrayList<>();; // 子段落列表
    public static final String VIRTUAL_CHAPTER = "";

    /**
     * Appends without checking for null or duplicates, so the same element can be added twice.
     */
    public void addParagraph(WordElementInfo paragraph) {
        this.childParagraphList.add(paragraph);
    }


    /**
     * 添加子章节
     * @param childChapter 子章节
     */
    public void addChildChapter(WordChapterInfo childChapter) {
        // Only this chapter's child list changes, and the child's parent field is left as it was.
        // Callers set parent separately to keep both links consistent.
        this.childChapterList.add(childChapter);
    }
    @Override
    public String toString() {
        // Fields are printed in declaration order, with labels alternating between
        // DictSingle.interface_ and OcrApiResponse.null_. Child chapters print in full through
        // their own toString, so printing a root walks the whole subtree down to the leaves.
        return new StringBuilder()
                .insert(0,
                DictSingle.interface_(""))
                .append(getTitleName()).append(OcrApiResponse.null_("")).append(getLevel())
                .append(DictSingle.interface_("")).append(getText())
                .append(OcrApiResponse.null_("")).append(getStartIndex())
                .append(DictSingle.interface_("")).append(getEndIndex())
                .append(OcrApiResponse.null_("")).append(getEInfoList())
                .append(DictSingle.interface_("")).append(getParent() == null ? null : getParent().getTitleName())
                .append(OcrApiResponse.null_("")).append(getChildChapterList())
                .append(DictSingle.interface_(""))
                .append(getChildParagraphList()).append(OcrApiResponse.null_("")).toString();
    }
}
