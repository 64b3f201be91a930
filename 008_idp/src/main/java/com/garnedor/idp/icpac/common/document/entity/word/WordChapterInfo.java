/*
 * Represents one chapter as a node in a tree: it has a title, a level, text, a start and end
 * index, a back-link to its parent, child chapters, and the elements it contains. Child chapters
 * and elements are appended through the add methods, which work on the initialized lists.
 * Equality, hashing and printing descend into the children but treat the parent only shallowly.
 */
package com.garnedor.idp.icpac.common.document.entity.word;

import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.collections.CollectionUtils;

/**
 * Word文档中，表示章节的信息
 */
@Data
public class WordChapterInfo {

    public static final String VIRTUAL_CHAPTER = "virtual_chapter";

    private String titleName;
    private Integer level;
    private String text;
    private Integer startIndex;
    private Integer endIndex;
    /**
     * This back-link is not set by addChildChapter. equals, hashCode and toString do not follow it
     * into the parent's children, which keeps a parent↔child cycle from recursing forever.
     */
    private WordChapterInfo parent;
    /**
     * Starts as an empty list so that addChildChapter works on a default-constructed chapter. The
     * all-arguments constructor and the setter replace it with whatever reference they are given,
     * including null.
     */
    private List<WordChapterInfo> childChapterList = new ArrayList<>();

    /**
     * Holds elements of any type, not just paragraphs, despite the add method names. Like the
     * child list, it can be replaced with null through the constructor or the setter.
     */
    private List<WordElementInfo> eInfoList = new ArrayList<>();

    /**
     * Appends without a type or null check, so a null element is stored as is.
     */
    public void addParagraph(WordElementInfo elementInfo){
        eInfoList.add(elementInfo);
    }

    /**
     * Links only downward. The caller must also call child.setParent(this) if the back-link is
     * needed.
     */
    public void addChildChapter(WordChapterInfo child){
        childChapterList.add(child);
    }

    /**
     * Skips a null or empty argument. Otherwise it appends the elements in their given order. The
     * parameter shadows the field, which is why the field is reached through this.
     */
    public void addAllParagraph(List<WordElementInfo> eInfoList){
        if (CollectionUtils.isNotEmpty(eInfoList)){
            this.eInfoList.addAll(eInfoList);
        }
    }

    public String getTitleName() {
        return titleName;
    }

    public Integer getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public Integer getStartIndex() {
        return startIndex;
    }

    public Integer getEndIndex() {
        return endIndex;
    }

    public WordChapterInfo getParent() {
        return parent;
    }

    public List<WordChapterInfo> getChildChapterList() {
        return childChapterList;
    }

    public List<WordElementInfo> getEInfoList() {
        return eInfoList;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }

    public void setParent(WordChapterInfo parent) {
        this.parent = parent;
    }

    public void setChildChapterList(List<WordChapterInfo> childChapterList) {
        this.childChapterList = childChapterList;
    }

    public void setEInfoList(List<WordElementInfo> eInfoList) {
        this.eInfoList = eInfoList;
    }

    /**
     * Includes child lists, so equality covers the chapter subtree and not just this chapter's
     * own fields. The parent is compared only by whether it is present.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordChapterInfo)) return false;
        final WordChapterInfo other = (WordChapterInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$level = this.getLevel();
        final Object other$level = other.getLevel();
        if (this$level == null ? other$level != null : !this$level.equals(other$level)) return false;
        final Object this$startIndex = this.getStartIndex();
        final Object other$startIndex = other.getStartIndex();
        if (this$startIndex == null ? other$startIndex != null : !this$startIndex.equals(other$startIndex))
            return false;
        final Object this$endIndex = this.getEndIndex();
        final Object other$endIndex = other.getEndIndex();
        if (this$endIndex == null ? other$endIndex != null : !this$endIndex.equals(other$endIndex)) return false;
        final Object this$titleName = this.getTitleName();
        final Object other$titleName = other.getTitleName();
        if (this$titleName == null ? other$titleName != null : !this$titleName.equals(other$titleName)) return false;
        final Object this$text = this.getText();
        final Object other$text = other.getText();
        if (this$text == null ? other$text != null : !this$text.equals(other$text)) return false;
        final Object this$parent = this.getParent();
        final Object other$parent = other.getParent();
        if ((this$parent == null) != (other$parent == null)) return false;
        final Object this$childChapterList = this.getChildChapterList();
        final Object other$childChapterList = other.getChildChapterList();
        if (this$childChapterList == null ? other$childChapterList != null : !this$childChapterList.equals(other$childChapterList))
            return false;
        final Object this$eInfoList = this.getEInfoList();
        final Object other$eInfoList = other.getEInfoList();
        if (this$eInfoList == null ? other$eInfoList != null : !this$eInfoList.equals(other$eInfoList)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof WordChapterInfo;
    }

    /**
     * Built from the same fields as equals, children included and the parent only by presence.
     * Changing any child chapter changes this hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $level = this.getLevel();
        result = result * PRIME + ($level == null ? 43 : $level.hashCode());
        final Object $startIndex = this.getStartIndex();
        result = result * PRIME + ($startIndex == null ? 43 : $startIndex.hashCode());
        final Object $endIndex = this.getEndIndex();
        result = result * PRIME + ($endIndex == null ? 43 : $endIndex.hashCode());
        final Object $titleName = this.getTitleName();
        result = result * PRIME + ($titleName == null ? 43 : $titleName.hashCode());
        final Object $text = this.getText();
        result = result * PRIME + ($text == null ? 43 : $text.hashCode());
        final Object $parent = this.getParent();
        // A non-null parent always contributes the constant 1, so the hash never walks up the
        // tree. A root chapter adds 43 here, and any chapter with a parent adds 1.
        result = result * PRIME + ($parent == null ? 43 : 1);
        final Object $childChapterList = this.getChildChapterList();
        result = result * PRIME + ($childChapterList == null ? 43 : $childChapterList.hashCode());
        final Object $eInfoList = this.getEInfoList();
        result = result * PRIME + ($eInfoList == null ? 43 : $eInfoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Includes the parent's title and the child chapters, so the printed text reaches beyond this chapter.
        return "WordChapterInfo(titleName=" + this.getTitleName() + ", level=" + this.getLevel() + ", text=" + this.getText() + ", startIndex=" + this.getStartIndex() + ", endIndex=" + this.getEndIndex() + ", parent=" + (this.getParent() == null ? null : this.getParent().getTitleName()) + ", childChapterList=" + this.getChildChapterList() + ", eInfoList=" + this.getEInfoList() + ")";
    }

    /**
     * Leaves the scalar fields null while keeping both lists as the empty lists from the field
     * initializers.
     */
    public WordChapterInfo() {
    }

    /**
     * Assigns the list arguments directly over the initialized lists, so passing null leaves the
     * add methods with nothing to append to.
     */
    public WordChapterInfo(final String titleName, final Integer level, final String text, final Integer startIndex, final Integer endIndex, final WordChapterInfo parent, final List<WordChapterInfo> childChapterList, final List<WordElementInfo> eInfoList) {
        this.titleName = titleName;
        this.level = level;
        this.text = text;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.parent = parent;
        this.childChapterList = childChapterList;
        this.eInfoList = eInfoList;
    }
}
