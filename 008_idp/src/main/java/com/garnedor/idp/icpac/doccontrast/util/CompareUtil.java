/*
 * Finds the differences between two Word documents and returns them as ContrastResult rows, each
 * with left and right locations serialized from WordLocation. compareParagraph aligns paragraph
 * lists with a longest-common-subsequence table. It then hands each run of unmatched paragraphs to
 * gap, which pairs them as changes and records the leftovers as added or deleted. compareTable
 * pairs tables, rows and cells purely by position. Both use same/normalize, which can ignore list
 * numbers and punctuation depending on DocContrastDto. searchPIndex and relocate are separate
 * lookups that callers use to fix up locations afterwards.
 */
package com.garnedor.idp.icpac.doccontrast.util;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastFileInfoDto;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocContrastDto;
import com.garnedor.idp.icpac.docexamine.entity.location.WordLocation;
import com.garnedor.idp.icpac.utils.entity.word.WordCellInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordParagraphInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordRowInfo;
import com.garnedor.idp.icpac.utils.entity.word.WordTableInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

/**
 * 文档对比: 两个文档段落、表格的差异, 写成对比结果(ContrastResult), 位置为 WordLocation 的 JSON.
 * <p>
 * elementType: 1 新增, 2 修改, 3 删除. 段落按最长公共子序列对齐, 对不上的段落在同一空隙里依次配成"修改",
 * 多出的记为新增或删除; 修改只标出两边不同的那一段文字(去掉相同的前缀和后缀). 表格按顺序对应, 逐个单元格比较.
 */
public class CompareUtil {

    /**
     * Text present only on the right side.
     */
    public static final String ADD = "1";

    /**
     * Text present on both sides but different.
     */
    public static final String CHANGE = "2";

    /**
     * Text present only on the left side.
     */
    public static final String DELETE = "3";

    /** 表格位置: 对侧没有此表格 */
    public static final int NO_TABLE = -2;

    /**
     * Static helpers only; never instantiated.
     */
    private CompareUtil() {
    }

    /**
     * 对比两个文档的段落
     *
     * @param left  左侧文档的段落
     * @param right 右侧文档的段落
     * @param type  结果类型
     * @param query 对比条件(是否忽略标点和空格、列表序号)
     * @return 差异
     */
    public static List<ContrastResult> compareParagraph(List<WordParagraphInfo> left, List<WordParagraphInfo> right,
                                                        int type, DocContrastDto query) {
        List<ContrastResult> results = new ArrayList<>();
        int n = left.size();
        int m = right.size();
        // lcs[i][j] is the length of the longest common subsequence of left[i..] and right[j..]
        // under same(). Row n and column m stay 0 as the base case. Memory grows with n*m.
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                // Equal paragraphs extend the diagonal by one; otherwise the table keeps the
                // better of skipping a left or a right paragraph.
                lcs[i][j] = same(left.get(i).getText(), right.get(j).getText(), query)
                        ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        int i = 0;
        int j = 0;
        List<WordParagraphInfo> leftGap = new ArrayList<>();
        List<WordParagraphInfo> rightGap = new ArrayList<>();
        // Walks both lists once. Unmatched paragraphs pile up in the gap lists until the next
        // matched pair flushes them.
        while (i < n || j < m) {
            if (i < n && j < m && same(left.get(i).getText(), right.get(j).getText(), query)) {
                // The matched pair's indices act as anchors: an added or deleted paragraph is
                // located just before the next matched paragraph on the other side.
                gap(leftGap, rightGap, poiIndex(left.get(i)), poiIndex(right.get(j)), type, results);
                i++;
                j++;
            } else if (j >= m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1])) {
                leftGap.add(left.get(i++));
            } else {
                rightGap.add(right.get(j++));
            }
        }
        // Trailing unmatched paragraphs have no following anchor, so -1 is passed for both sides.
        gap(leftGap, rightGap, -1, -1, type, results);
        return results;
    }

    /** The paragraphs between two matched ones: changed in pairs, the rest added or deleted. */
    private static void gap(List<WordParagraphInfo> leftGap, List<WordParagraphInfo> rightGap, int leftNext, int rightNext,
                            int type, List<ContrastResult> results) {
        // Gap entries are paired by position; the first k left ones pair with the first k right
        // ones.
        int pairs = Math.min(leftGap.size(), rightGap.size());
        for (int k = 0; k < pairs; k++) {
            String l = text(leftGap.get(k));
            String r = text(rightGap.get(k));
            // The common prefix is measured on raw text, so positions refer to the original
            // paragraph text rather than the normalized form.
            int prefix = 0;
            while (prefix < l.length() && prefix < r.length() && l.charAt(prefix) == r.charAt(prefix)) {
                prefix++;
            }
            int suffix = 0;
            // The suffix is capped at length minus prefix, so prefix and suffix never overlap.
            // Example: "abcXdef" vs "abcYYdef" gives prefix 3 and suffix 3, so the results are
            // left "X" at 3, length 1, and right "YY" at 3, length 2.
            while (suffix < l.length() - prefix && suffix < r.length() - prefix
                    && l.charAt(l.length() - 1 - suffix) == r.charAt(r.length() - 1 - suffix)) {
                suffix++;
            }
            results.add(result(type, CHANGE, l.substring(prefix, l.length() - suffix), r.substring(prefix, r.length() - suffix),
                    paragraph(poiIndex(leftGap.get(k)), prefix, l.length() - suffix - prefix, false),
                    paragraph(poiIndex(rightGap.get(k)), prefix, r.length() - suffix - prefix, false)));
        }
        // Extra left paragraphs are deletions. The right location is the anchor paragraph with
        // delFlag set, marking a position rather than text.
        for (int k = pairs; k < leftGap.size(); k++) {
            results.add(result(type, DELETE, text(leftGap.get(k)), null,
                    paragraph(poiIndex(leftGap.get(k)), null, null, false), paragraph(rightNext, null, null, true)));
        }
        // Extra right paragraphs are additions, anchored on the left the same way.
        for (int k = pairs; k < rightGap.size(); k++) {
            results.add(result(type, ADD, null, text(rightGap.get(k)),
                    paragraph(leftNext, null, null, true), paragraph(poiIndex(rightGap.get(k)), null, null, false)));
        }
        // Cleared because compareParagraph reuses the same lists for every gap.
        leftGap.clear();
        rightGap.clear();
    }

    /**
     * 对比两个文档的表格: 第 i 个表格与第 i 个表格逐个单元格比较; 多出的表格记为新增或删除,
     * 对侧位置的表格索引为 -2(由调用方找对侧的段落位置)
     */
    public static List<ContrastResult> compareTable(List<WordTableInfo> leftTables, List<WordTableInfo> rightTables,
                                                    DocContrastDto query) {
        List<ContrastResult> results = new ArrayList<>();
        List<WordTableInfo> left = leftTables == null ? Collections.emptyList() : leftTables;
        List<WordTableInfo> right = rightTables == null ? Collections.emptyList() : rightTables;
        // Tables are matched by index only. One inserted table shifts every later comparison by
        // one.
        for (int t = 0; t < Math.max(left.size(), right.size()); t++) {
            WordTableInfo l = t < left.size() ? left.get(t) : null;
            WordTableInfo r = t < right.size() ? right.get(t) : null;
            if (l == null) {
                // A table missing on the left gets NO_TABLE and the right table's pIndex, so the
                // caller can place it by paragraph. Type 0 marks the whole table.
                results.add(result(0, ADD, null, tableText(r), table(NO_TABLE, pIndex(r), 0, null, null),
                        table(poiIndex(r), pIndex(r), 0, null, null)));
                continue;
            }
            if (r == null) {
                results.add(result(0, DELETE, tableText(l), null, table(poiIndex(l), pIndex(l), 0, null, null),
                        table(NO_TABLE, pIndex(l), 0, null, null)));
                continue;
            }
            List<WordRowInfo> leftRows = rows(l);
            List<WordRowInfo> rightRows = rows(r);
            // Missing rows yield an empty cell list, so every cell on the other side becomes an
            // ADD or DELETE.
            for (int row = 0; row < Math.max(leftRows.size(), rightRows.size()); row++) {
                List<WordCellInfo> leftCells = row < leftRows.size() ? cells(leftRows.get(row)) : Collections.emptyList();
                List<WordCellInfo> rightCells = row < rightRows.size() ? cells(rightRows.get(row)) : Collections.emptyList();
                for (int cell = 0; cell < Math.max(leftCells.size(), rightCells.size()); cell++) {
                    String lt = cell < leftCells.size() ? leftCells.get(cell).getText() : null;
                    String rt = cell < rightCells.size() ? rightCells.get(cell).getText() : null;
                    // A cell whose text is null is treated like a missing cell.
                    if (lt != null && rt != null && same(lt, rt, query)) {
                        continue;
                    }
                    String elementType = lt == null ? ADD : rt == null ? DELETE : CHANGE;
                    // The side without the cell points at the whole table (type 0, no row or
                    // cell). The side with it points at the cell itself (type 1).
                    results.add(result(0, elementType, lt, rt,
                            lt == null ? table(poiIndex(l), pIndex(l), 0, null, null) : table(poiIndex(l), pIndex(l), 1, row, cell),
                            rt == null ? table(poiIndex(r), pIndex(r), 0, null, null) : table(poiIndex(r), pIndex(r), 1, row, cell)));
                }
            }
        }
        // Table results always carry type 0, whatever type the caller passes to compareParagraph.
        return results;
    }

    /**
     * 由一侧文档的段落索引找另一侧文字相同的段落的索引
     *
     * @param fileInfoDto 两侧文件
     * @param pIndex      段落索引(poi 段落序号)
     * @param rightToLeft true: 给的是右侧文档的段落, 在左侧文档中找; false: 反之
     * @return 对侧段落索引, 找不到为 -1
     */
    public static int searchPIndex(ContrastFileInfoDto fileInfoDto, int pIndex, boolean rightToLeft) {
        // Both documents are parsed from bytes on every call, so each lookup costs two full
        // document loads.
        List<String> from = paragraphs(rightToLeft ? fileInfoDto.getRightFileInfo().getFileBytes() : fileInfoDto.getLeftFileInfo().getFileBytes());
        List<String> to = paragraphs(rightToLeft ? fileInfoDto.getLeftFileInfo().getFileBytes() : fileInfoDto.getRightFileInfo().getFileBytes());
        // Blank paragraphs are refused: they would match the first blank paragraph on the other
        // side.
        if (pIndex < 0 || pIndex >= from.size() || from.get(pIndex).trim().isEmpty()) {
            return -1;
        }
        // The match is an exact raw-text match with no normalize. It returns the first equal
        // paragraph, or -1 when none exists.
        return to.indexOf(from.get(pIndex));
    }

    /**
     * 修正文字片段的位置: 在段落文字中找与给定位置最近的一处片段
     *
     * @return 片段的起始位置, 找不到为 -1
     */
    public static int relocate(String allText, String matchText, int index) {
        // An empty matchText would match at every position, so it returns -1 like null input.
        if (allText == null || matchText == null || matchText.isEmpty()) {
            return -1;
        }
        int best = -1;
        // Every occurrence is tried, overlapping ones included, because the search restarts at
        // at+1. Example: "abab ab", "ab", index 4 finds 0, 2 and 5 and returns 5, at distance 1.
        for (int at = allText.indexOf(matchText); at != -1; at = allText.indexOf(matchText, at + 1)) {
            // Strict less-than keeps the earlier occurrence when two are equally near.
            if (best == -1 || Math.abs(at - index) < Math.abs(best - index)) {
                best = at;
            }
        }
        return best;
    }

    private static List<String> paragraphs(byte[] docx) {
        List<String> texts = new ArrayList<>();
        // Indices are positions in XWPFDocument.getParagraphs, the same numbering searchPIndex
        // receives.
        try (XWPFDocument document = new XWPFDocument(new ByteArrayInputStream(docx))) {
            for (XWPFParagraph paragraph : document.getParagraphs()) {
                texts.add(paragraph.getParagraphText());
            }
        } catch (Exception e) {
            // On a parse failure whatever was read so far is returned, so searchPIndex usually
            // ends with -1.
            return texts;
        }
        return texts;
    }

    /** Equal texts, by the contrast's rules: optionally without punctuation and blanks, or list numbers. */
    private static boolean same(String a, String b, DocContrastDto query) {
        return Objects.equals(normalize(a, query), normalize(b, query));
    }

    private static String normalize(String text, DocContrastDto query) {
        String value = text == null ? "" : text;
        // Strips one leading list marker, such as "1.2、", "(3)", "一、" or "a)", together with the
        // blanks around it. Example: "1.2、标题" becomes "标题".
        if (query != null && query.isMenu()) {
            value = value.replaceFirst("^\\s*(\\(?\\d+(\\.\\d+)*[.、)）]?|[一二三四五六七八九十]+、|\\(?[a-zA-Z][.、)）])\\s*", "");
        }
        // Runs after the menu step, so list markers are still intact when they are detected. It
        // removes ASCII and Unicode punctuation, whitespace and the ideographic space.
        if (query != null && query.isSymbol()) {
            value = value.replaceAll("[\\p{Punct}\\p{IsPunctuation}\\s\\u3000]", "");
        }
        return value;
    }

    private static String text(WordParagraphInfo paragraph) {
        return paragraph.getText() == null ? "" : paragraph.getText();
    }

    private static int poiIndex(WordParagraphInfo paragraph) {
        // A missing index becomes -1.
        return paragraph.getPoiIndex() == null ? -1 : paragraph.getPoiIndex();
    }

    private static int poiIndex(WordTableInfo table) {
        // A missing table index becomes 0, unlike paragraph and pIndex values, which default to
        // -1.
        return table.getPoiIndex() == null ? 0 : table.getPoiIndex();
    }

    private static int pIndex(WordTableInfo table) {
        return table.getPIndex() == null ? -1 : table.getPIndex();
    }

    private static List<WordRowInfo> rows(WordTableInfo table) {
        return table.getRows() == null ? Collections.emptyList() : table.getRows();
    }

    private static List<WordCellInfo> cells(WordRowInfo row) {
        return row.getCells() == null ? Collections.emptyList() : row.getCells();
    }

    private static String tableText(WordTableInfo table) {
        StringBuilder text = new StringBuilder();
        for (WordRowInfo row : rows(table)) {
            for (WordCellInfo cell : cells(row)) {
                text.append(cell.getText()).append('\t');
            }
            text.append('\n');
        }
        // trim drops the tab and newline left after the last cell.
        return text.toString().trim();
    }

    private static String paragraph(int index, Integer textIndex, Integer textLength, boolean delFlag) {
        WordLocation location = new WordLocation();
        WordLocation.ParagraphLocation paragraph = location.newPLocation();
        paragraph.setIndex(index);
        paragraph.setTextIndex(textIndex);
        paragraph.setTextLength(textLength);
        // delFlag is true only for the side that lacks the paragraph, where index is an anchor
        // rather than the changed text.
        paragraph.setDelFlag(delFlag);
        location.setPLocation(paragraph);
        return JSON.toJSONString(location);
    }

    private static String table(int index, int pIndex, int type, Integer rowIndex, Integer cellIndex) {
        WordLocation location = new WordLocation();
        WordLocation.TableLocation table = location.newTLocation();
        table.setIndex(index);
        table.setPIndex(pIndex);
        // Type 0 locates the whole table; type 1 locates the cell given by rowIndex and cellIndex.
        table.setType(type);
        table.setRowIndex(rowIndex);
        table.setCellIndex(cellIndex);
        location.setTLocation(table);
        return JSON.toJSONString(location);
    }

    private static ContrastResult result(int type, String elementType, String leftText, String rightText,
                                         String leftLocation, String rightLocation) {
        return ContrastResult.builder()
                .type(String.valueOf(type))
                .elementType(elementType)
                .leftResult(leftText)
                .rightResult(rightText)
                .leftLocation(leftLocation)
                .rightLocation(rightLocation)
                .build();
    }
}
