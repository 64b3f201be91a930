/*
 * Tidies a parsed result in place by folding title fragments on the same page back into the title
 * before them.
 */
package com.garnedor.idp.common.pdfparser.arrange;

import com.garnedor.idp.common.pdfparser.pojo.ContentPojo;

import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * pdf 解析结果整理
 **/
public class MarkPdf {

    /** 以章节号或"第x章"开头的标题 */
    private static final Pattern TITLE_START = Pattern.compile("^\\s*(第[一二三四五六七八九十百零\\d]+[章节篇部分]|\\d+(\\.\\d+)*[.、\\s]?|[一二三四五六七八九十]+、)");

    /**
     * Returns the given string unchanged.
     */
    public static String if_(String s) {
        return s;
    }

    /**
     * 合并标题切片: 一个标题被拆成同页相邻的几个标题元素时(后一段不以章节号开头), 合为一个标题
     *
     * @param contentPojo 解析结果, 就地修改
     */
    public static void markTitleSep(ContentPojo contentPojo) {
        if (contentPojo == null) {
            return;
        }
        List<ContentPojo.contentElement> outList = contentPojo.getOutList();
        // Walking backwards keeps removal from shifting unvisited entries, and a run of fragments
        // collapses step by step into its first title: titles A, B, C give A+B+C.
        for (int i = outList.size() - 1; i > 0; i--) {
            ContentPojo.contentElement current = outList.get(i);
            ContentPojo.contentElement previous = outList.get(i - 1);
            // The pattern is anchored at the start, so any text beginning with a digit, chapter
            // marker or numbered list mark counts as a new title.
            if (Objects.equals("title", current.getElementType()) && Objects.equals("title", previous.getElementType())
                    && Objects.equals(current.getPageNumber(), previous.getPageNumber())
                    && current.getText() != null && !TITLE_START.matcher(current.getText()).find()) {
                // A null earlier text is treated as empty.
                previous.setText((previous.getText() == null ? "" : previous.getText()) + current.getText());
                outList.remove(i);
            }
        }
    }
}
