/*
 * Collects what was parsed from one Word document: tables, chapters both flat and by level,
 * headers, footers, the ordered element list, images and a file id. Paragraphs are not stored
 * separately but derived from the element list, so that list must be filled before they are read.
 */
package com.garnedor.idp.common.entity.util.docparse.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.PageContinuity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

@Data
@CategoryAnnotation(name = "")
public class WordInfo {
    @AttributeAnnotation(name = "")
    private List<WordTableInfo> tableInfos = new ArrayList<>();

    @AttributeAnnotation(name = "word段落文本信息")
    private List<WordChapterInfo> chapterInfos;

    private List<WordChapterInfo> levelChapterInfos = new ArrayList<>();

    private List<WordHeader> headers = new ArrayList<>();

    private List<WordFooter> footers = new ArrayList<>();

    /**
     * Has no initializer and stays null until set; calling getParaInfos before that throws
     * NullPointerException.
     */
    @AttributeAnnotation(name = "")
    private List<WordElementInfo> elementInfos;

    private Long fileId;

    private List<WordImageInfo> imageInfoList = new ArrayList<>();

    /**
     * Filters the element list by a fixed type tag and casts each match, so any element carrying
     * that tag must be a WordParagraphInfo or ClassCastException is thrown. Builds a new list on
     * every call.
     */
    public List<WordParagraphInfo> getParaInfos() {
        return elementInfos.stream()
                .filter(c -> "".equals(c.getType()))
                .map(c -> (WordParagraphInfo) c).collect(Collectors.toList());
    }


    @Override
    public String toString() {
        return new StringBuilder().insert(0, PageContinuity.finally_(""))
                .append(getTableInfos()).append(WordParagraphPageInfo.catch_(""))
                .append(getChapterInfos()).append(PageContinuity.finally_(""))
                .append(getLevelChapterInfos()).append(WordParagraphPageInfo.catch_("")).append(getHeaders())
                .append(PageContinuity.finally_("")).append(getFooters())
                .append(WordParagraphPageInfo.catch_("")).append(getElementInfos())
                .append(PageContinuity.finally_("")).append(getFileId())
                .append(WordParagraphPageInfo.catch_("")).append(getImageInfoList())
                .append(PageContinuity.finally_("")).toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String continue_(String s) {
        return s;
    }
}
