/*
 * Compares a parsed Word document's table of contents with its body chapter titles. review fetches
 * the "main_dir" and "main_title" elements and uses texts to turn each group into comparable
 * strings. It then checks the two lists against each other in both directions, and each direction
 * adds its own complaint. Contents entries lose their leader characters and page number, body
 * titles gain their automatic number, and both lose all whitespace, so "2 适用范围……3" and a title
 * numbered "2" reading "适用范围" both become "2适用范围".
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 章节一致性审查：整篇文件的目录条目与正文章节标题是否一致
 */
public class ChapterConsistencyReview {

    /**
     * 目录条目尾部的引导符与页码
     */
    private static final Pattern CATALOG_TAIL = Pattern.compile("[\\s\\t.．·…\\-—_]*[0-9]*\\s*$");

    /**
     * 目录条目与正文标题比较时忽略的空白
     */
    private static final Pattern BLANK = Pattern.compile("[\\s\\u3000]+");

    /**
     * 比对目录条目与正文标题：目录中的条目在正文标题中找不到、或正文标题不在目录中时判为不一致
     *
     * @param wordFormatInfo 文档解析结果
     * @return 不一致时返回不合法的结果，文档没有目录时返回 null
     */
    public ReviewResult review(WordFormatInfo wordFormatInfo) {
        // With no usable contents entry there is nothing to compare, so the caller gets null
        // rather than a passing result.
        List<String> catalogs = texts(wordFormatInfo.getElementInfosByType("main_dir"), true);
        if (catalogs.isEmpty()) {
            return null;
        }
        List<String> titles = texts(wordFormatInfo.getElementInfosByType("main_title"), false);
        ReviewResult result = new ReviewResult();
        List<String> missingInBody = new ArrayList<>();
        for (String catalog : catalogs) {
            // Only membership is checked, so repeated entries or a different order between
            // contents and body do not count as a mismatch.
            if (!titles.contains(catalog)) {
                missingInBody.add(catalog);
            }
        }
        List<String> missingInCatalog = new ArrayList<>();
        for (String title : titles) {
            if (!catalogs.contains(title)) {
                missingInCatalog.add(title);
            }
        }
        if (!missingInBody.isEmpty()) {
            result.complain("目录与正文章节不一致", "目录条目在正文中不存在：" + String.join("、", missingInBody));
        }
        if (!missingInCatalog.isEmpty()) {
            result.complain("正文章节与目录不一致", "正文章节在目录中不存在：" + String.join("、", missingInCatalog));
        }
        // A consistent document gets a result with no complaints, left at ReviewResult's defaults,
        // and its text is filled in only when something differs.
        if (!result.getComplain().isEmpty()) {
            result.setLegal(false);
            result.setText(String.join("、", catalogs));
        }
        return result;
    }

    private List<String> texts(List<WordBaseInfo> infos, boolean catalog) {
        List<String> texts = new ArrayList<>();
        for (WordBaseInfo info : infos) {
            if (!(info instanceof WordElementFormatInfo)) {
                continue;
            }
            WordElementFormatInfo element = (WordElementFormatInfo) info;
            String text = element.getParagraph();
            // For body titles only, the automatic list number is prefixed unless the paragraph
            // already begins with it, so a number typed by hand is not doubled.
            if (!catalog && element.getNumberInfo() != null && StringUtils.isNotEmpty(element.getNumberInfo().getNo())
                    && (text == null || !text.startsWith(element.getNumberInfo().getNo()))) {
                text = element.getNumberInfo().getNo() + (text == null ? "" : text);
            }
            if (text == null) {
                continue;
            }
            if (catalog) {
                // Strips trailing blanks, leader characters and digits, so "1 总则\t1" becomes "1
                // 总则".
                text = CATALOG_TAIL.matcher(text).replaceAll("");
            }
            text = BLANK.matcher(text).replaceAll("");
            // Elements whose text is null or only whitespace are dropped, so blank headings never
            // reach a complaint.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return texts;
    }

    public static String native_(String s) {
        return s;
    }

    public static String char_(String s) {
        return s;
    }

    public static String this_(String s) {
        return s;
    }
}
