/*
 * Holds the parsed parts of a Word document as separate lists of paragraphs, tables, chapters,
 * footers and headers, plus one mixed element list. All six lists are set and read through plain
 * accessors, and any of them may be null. getElementInfosByType reads only the mixed list, so it
 * finds only what a caller stored through setElementInfos. equals, hashCode and toString cover all
 * six lists.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class WordStructureInfo {

    private List<WordParagraphInfo> pInfoList;

    private List<WordTableInfo> tableInfos;

    private List<WordChapterInfo> chapterInfos;

    private List<WordFooter> wordFooters;

    private List<WordHeader> wordHeaders;

    /**
     * The only list that getElementInfosByType reads. WordTableInfo instances get type "table" in
     * their constructor, so they pass the "table" filter when stored here.
     */
    private List<WordElementInfo> elementInfos;

    /**
     * Returns a new list of the stored element infos whose type equals the requested one; the
     * element objects themselves are shared with elementInfos. Only "para" and "table" filter
     * anything. "line", "pic", any other string and null all give an empty list.
     */
    public List<WordElementInfo> getElementInfosByType (String type) {
        List<WordElementInfo> elements = new ArrayList<>();
        // A null or empty source gives a fresh empty list rather than null, so callers can iterate
        // the result without a null check.
        if (elementInfos == null || elementInfos.isEmpty()) {
            return elements;
        }
        // Calling equals on the literal keeps a null type argument from throwing; it falls through
        // to the empty result.
        if ("para".equals(type)) {
            return elementInfos.stream().filter(e -> "para".equals(e.getType())).collect(Collectors.toList());
        } else if ("table".equals(type)) {
            return elementInfos.stream().filter(e -> "table".equals(e.getType())).collect(Collectors.toList());
        } else if ("line".equals(type)) {
            return elements;
        } else if ("pic".equals(type)) {
            return elements;
        }
        return elements;
    }

    public List<WordParagraphInfo> getPInfoList() {
        return pInfoList;
    }

    public List<WordTableInfo> getTableInfos() {
        return tableInfos;
    }

    public List<WordChapterInfo> getChapterInfos() {
        return chapterInfos;
    }

    public List<WordFooter> getWordFooters() {
        return wordFooters;
    }

    public List<WordHeader> getWordHeaders() {
        return wordHeaders;
    }

    public List<WordElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setPInfoList(List<WordParagraphInfo> pInfoList) {
        this.pInfoList = pInfoList;
    }

    public void setTableInfos(List<WordTableInfo> tableInfos) {
        this.tableInfos = tableInfos;
    }

    public void setChapterInfos(List<WordChapterInfo> chapterInfos) {
        this.chapterInfos = chapterInfos;
    }

    public void setWordFooters(List<WordFooter> wordFooters)   {
        this.wordFooters = wordFooters;
    }

    public void setWordHeaders(List<WordHeader> wordHeaders) {
        this.wordHeaders = wordHeaders;
    }

    public void setElementInfos(List<WordElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    /**
     * Equal only when all six lists are equal in turn, with null matching only null. List equality
     * compares elements in order, so the same items in a different order are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordStructureInfo)) return false;
        final WordStructureInfo other = (WordStructureInfo) o;
        // Asking the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual can refuse to equal a plain WordStructureInfo even though the instanceof test
        // passed.
        if (!other.canEqual(this)) return false;
        final Object this$pInfoList = this.getPInfoList();
        final Object other$pInfoList = other.getPInfoList();
        if (this$pInfoList == null ? other$pInfoList != null : !this$pInfoList.equals(other$pInfoList)) return false;
        final Object this$tableInfos = this.getTableInfos();
        final Object other$tableInfos = other.getTableInfos();
        if (this$tableInfos == null ? other$tableInfos != null : !this$tableInfos.equals(other$tableInfos))
            return false;
        final Object this$chapterInfos = this.getChapterInfos();
        final Object other$chapterInfos = other.getChapterInfos();
        if (this$chapterInfos == null ? other$chapterInfos != null : !this$chapterInfos.equals(other$chapterInfos))
            return false;
        final Object this$wordFooters = this.getWordFooters();
        final Object other$wordFooters = other.getWordFooters();
        if (this$wordFooters == null ? other$wordFooters != null : !this$wordFooters.equals(other$wordFooters))
            return false;
        final Object this$wordHeaders = this.getWordHeaders();
        final Object other$wordHeaders = other.getWordHeaders();
        if (this$wordHeaders == null ? other$wordHeaders != null : !this$wordHeaders.equals(other$wordHeaders))
            return false;
        final Object this$elementInfos = this.getElementInfos();
        final Object other$elementInfos = other.getElementInfos();
        if (this$elementInfos == null ? other$elementInfos != null : !this$elementInfos.equals(other$elementInfos))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof WordStructureInfo;
    }

    /**
     * Folds the six lists in the same order as equals, multiplying by 59 and adding each list's
     * hash, or 43 for null. With every list null the first steps give 1*59+43 = 102 and 102*59+43
     * = 6061, and later steps wrap around in int arithmetic.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $pInfoList = this.getPInfoList();
        result = result * PRIME + ($pInfoList == null ? 43 : $pInfoList.hashCode());
        final Object $tableInfos = this.getTableInfos();
        result = result * PRIME + ($tableInfos == null ? 43 : $tableInfos.hashCode());
        final Object $chapterInfos = this.getChapterInfos();
        result = result * PRIME + ($chapterInfos == null ? 43 : $chapterInfos.hashCode());
        final Object $wordFooters = this.getWordFooters();
        result = result * PRIME + ($wordFooters == null ? 43 : $wordFooters.hashCode());
        final Object $wordHeaders = this.getWordHeaders();
        result = result * PRIME + ($wordHeaders == null ? 43 : $wordHeaders.hashCode());
        final Object $elementInfos = this.getElementInfos();
        result = result * PRIME + ($elementInfos == null ? 43 : $elementInfos.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WordStructureInfo(pInfoList=" + this.getPInfoList() + ", tableInfos=" + this.getTableInfos() + ", chapterInfos=" + this.getChapterInfos() + ", wordFooters=" + this.getWordFooters() + ", wordHeaders=" + this.getWordHeaders() + ", elementInfos=" + this.getElementInfos() + ")";
    }
}
