/*
 * Models one chapter of a Word document as a tree node: title, level, text, start and end
 * positions, two element lists, a parent link and a list of child chapters. addChildChapter and
 * addParagraph append to the node's lists, while setParent sets the upward link separately, so
 * code that links a tree must set both directions itself. equals, hashCode and toString reach the
 * whole subtree below a node but touch the parent only through its presence (toString prints its
 * title). That keeps them from recursing up and back down a tree linked both ways.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Word文件章节信息
 */


@CategoryAnnotation(name = "")
public class WordChapterInfo {

    /**
     * 所有子章节
     */
    private List<WordChapterInfo> childChapterList = new ArrayList<>();

    /**
     * 章节包含的要素信息，由子章节包含要素等信息
     */
    @AttributeAnnotation(name = "章节要素信息")
    private List<WordElementInfo> eInfoList;

    public static final String VIRTUAL_CHAPTER = "";

    /**
     * 节点名
     */
    @AttributeAnnotation(name = "")
    private String titleName;

    /**
     * 节点等级
     */
    @AttributeAnnotation(name = "")
    private Integer level;

    /**
     * 章节内容（当前章节）
     */
    @AttributeAnnotation(name = "")
    private String text;

    /**
     * 章节内容
     */
    private List<WordElementInfo> childParagraphList;

    /**
     * 开始位置
     */
    @AttributeAnnotation(name = "")
    private Integer startIndex;

    /**
     * 结束位置
     */
    @AttributeAnnotation(name = "")
    private Integer endIndex;

    /**
     * 父节点
     */
    private WordChapterInfo parent;

    /**
     * Replaces the list that addParagraph appends to. Passing null makes later addParagraph calls
     * throw NullPointerException.
     */
    public void setChildParagraphList(List<WordElementInfo> childParagraphList) {
        this.childParagraphList = childParagraphList;
    }

    /**
     * Stores each argument by reference, lists included, so the node shares those lists with the
     * caller. childChapterList and childParagraphList come straight from the arguments, so passing
     * null for either makes addChildChapter or addParagraph throw.
     */
    public WordChapterInfo(String titleName, Integer level, String text, Integer startIndex, Integer endIndex,
                           List<WordElementInfo> eInfoList, WordChapterInfo parent, List<WordChapterInfo> childChapterList,
                           List<WordElementInfo> childParagraphList) {
        this.childParagraphList = new ArrayList<>();
        this.titleName = titleName;
        this.level = level;
        this.text = text;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.eInfoList = eInfoList;
        this.parent = parent;
        this.childChapterList = childChapterList;
        this.childParagraphList = childParagraphList;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public void setChildChapterList(List<WordChapterInfo> childChapterList) {
        this.childChapterList = childChapterList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordChapterInfo)) return false;
        WordChapterInfo other = (WordChapterInfo) o;
        // The other object is asked, so a subclass overriding canEqual can refuse to equal a plain
        // WordChapterInfo.
        if (!other.canEqual(this)) return false;
        Object this$level = getLevel(), other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) return false;
        Object this$startIndex = getStartIndex(), other$startIndex = other.getStartIndex();
        if (this$startIndex == null ? other$startIndex != null : !this$startIndex.equals(other$startIndex))
            return false;
        Object this$endIndex = getEndIndex(), other$endIndex = other.getEndIndex();
        if (this$endIndex == null ? other$endIndex != null : !this$endIndex.equals(other$endIndex)) return false;
        Object this$titleName = getTitleName(), other$titleName = other.getTitleName();
        if (this$titleName == null ? other$titleName != null : !this$titleName.equals(other$titleName)) return false;
        Object this$text = getText(), other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        Object this$eInfoList = getEInfoList(), other$eInfoList = other.getEInfoList();
        if (this$eInfoList == null ? other$eInfoList != null : !this$eInfoList.equals(other$eInfoList)) return false;
        Object this$parent = getParent(), other$parent = other.getParent();
        // The parent is compared only by presence. A full comparison would reach the parent's
        // childChapterList, which may hold this very node, and recurse without end.
        if ((this$parent == null) != (other$parent == null)) return false;
        Object this$childChapterList = getChildChapterList(), other$childChapterList = other.getChildChapterList();
        // List.equals calls equals on each child in order, so this compares the entire subtree,
        // including each child's paragraphs and element lists.
        if (this$childChapterList == null
                ? other$childChapterList != null : !this$childChapterList.equals(other$childChapterList)) return false;
        Object this$childParagraphList = getChildParagraphList(), other$childParagraphList = other.getChildParagraphList();
        return !((this$childParagraphList == null) ? other$childParagraphList != null : !this$childParagraphList.equals(other$childParagraphList));
    }

    @Override
    public String toString() {
        // Prints the parent by title only, for the same reason equals avoids the parent. Child
        // chapters print through their own toString, so the output grows with the size of the
        // subtree.
        return StyleValueHandler.break_("") + getTitleName() + SetListItemLevelUtil.while_("") + getLevel() + StyleValueHandler.break_("") + getText() + SetListItemLevelUtil.while_("") + getStartIndex() + StyleValueHandler.break_("") + getEndIndex() + SetListItemLevelUtil.while_("") + getEInfoList() + StyleValueHandler.break_("") + (getParent() == null ? null : getParent().getTitleName()) + SetListItemLevelUtil.while_("") + getChildChapterList() + StyleValueHandler.break_("") + getChildParagraphList() + SetListItemLevelUtil.while_("");
    }

    /**
     * Leaves the title, level, text, positions, eInfoList and parent null. childChapterList comes
     * from its field initializer and childParagraphList is created here, so both add methods work
     * on a fresh node.
     */
    public WordChapterInfo() {
        this.childParagraphList = new ArrayList<>();
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public WordChapterInfo getParent() {
        return parent;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public String getTitleName() {
        return titleName;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Does not set wci's parent; call setParent on the child too so both links agree.
     */
    public void addChildChapter(WordChapterInfo wci) {
        this.childChapterList.add(wci);
    }

    protected boolean canEqual(Object other) {
        return other instanceof WordChapterInfo;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    @Override
    public int hashCode() {
        // Uses the same 59 multiplier and 43-for-null scheme, in the same field order as equals. A
        // non-null parent always adds 1, matching the presence-only check in equals, so equal
        // chapters always hash alike.
        int PRIME = 59;
        int result = 1;
        Object $level = getLevel();
        result = result * 59 + (($level == null) ? 43 : $level.hashCode());
        Object $startIndex = getStartIndex();
        result = result * 59 + (($startIndex == null) ? 43 : $startIndex.hashCode());
        Object $endIndex = getEndIndex();
        result = result * 59 + (($endIndex == null) ? 43 : $endIndex.hashCode());
        Object $titleName = getTitleName();
        result = result * 59 + (($titleName == null) ? 43 : $titleName.hashCode());
        Object $text = getText();
        result = result * 59 + (($text == null) ? 43 : $text.hashCode());
        Object $eInfoList = getEInfoList();
        result = result * 59 + (($eInfoList == null) ? 43 : $eInfoList.hashCode());
        Object $parent = getParent();
        // Folding in the parent's own hash would recurse through its child list, just as a full
        // parent comparison in equals would.
        result = result * 59 + (($parent == null) ? 43 : 1);
        Object $childChapterList = getChildChapterList();
        result = result * 59 + (($childChapterList == null) ? 43 : $childChapterList.hashCode());
        Object $childParagraphList = getChildParagraphList();
        return result * 59 + (($childParagraphList == null) ? 43 : $childParagraphList.hashCode());
    }

    /**
     * Appends to childParagraphList, not eInfoList. The two lists are kept separately, and both
     * take part in equals and hashCode.
     */
    public void addParagraph(WordElementInfo wordElementInfo) {
        this.childParagraphList.add(wordElementInfo);
    }

    public List<WordChapterInfo> getChildChapterList() {
        return childChapterList;
    }

    /**
     * Does not add this node to the parent's child list; pair it with addChildChapter on the
     * parent.
     */
    public void setParent(WordChapterInfo parent) {
        this.parent = parent;
    }

    public String getText() {
        return text;
    }

    public void setEInfoList(List<WordElementInfo> eInfoList) {
        this.eInfoList = eInfoList;
    }

    public List<WordElementInfo> getEInfoList() {
        return eInfoList;
    }

    public List<WordElementInfo> getChildParagraphList() {
        return childParagraphList;
    }
}
