/*
 * Holds one piece of extracted text together with where it came from in a Word document: its
 * chapter, its location and the element it belongs to.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.common.entity.util.docparse.location.WordLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The no-args constructor leaves every field null, and chapter info can only be set through its
 * setter because no constructor takes it.
 */
@Data
@NoArgsConstructor
public class ExtractContent {

    /**
     * 提取内容
     */
    private String value;

    /**
     * 章节信息
     */
    private WordChapterInfo wordChapterInfo;

    /**
     * 内容信息
     */
    private WordLocation wordLocation;

    /**
     * 元素信息
     */
    private WordElementInfo elementInfo;

    /**
     * Sets only value and location, leaving chapter and element info null.
     */
    public ExtractContent(String value, WordLocation wordLocation) {
        this.value = value;
        this.wordLocation = wordLocation;
    }

    /**
     * Also sets element info; chapter info still stays null.
     */
    public ExtractContent(String value, WordLocation wordLocation, WordElementInfo elementInfo) {
        this.value = value;
        this.wordLocation = wordLocation;
        this.elementInfo = elementInfo;
    }
}
