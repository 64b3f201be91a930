/*
 * Lists the paragraph types handled by smart extraction, each carrying the code string used to
 * match parsed paragraphs.
 */
package com.garnedor.idp.style.review.review.extract;

/**
 * 智能抽取的段落类型：与文档解析给出的段落类型（WordNumberInfo.paraType）一致，
 * 各抽取实现按此注册到 WordExtractFactory
 */
public enum ExtractCode {
    // 正文段落
    BODY_PARA_VIEW("main_para"),
    // 正文标题
    CHAPTER_TITLE_VIEW("main_title"),
    // 列项
    LIST_ITEM_VIEW("list"),
    // 列项后
    LIST_ITEM_VIEW_AFTER("list_after"),
    // 目录标题
    CATALOGUE_TITLE("main_dir_title"),
    // 目录内容
    CATALOGUE_CONTENT("main_dir");

    private final String code;

    ExtractCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
