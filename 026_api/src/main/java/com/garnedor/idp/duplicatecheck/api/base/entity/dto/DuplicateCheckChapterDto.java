/*
 * Wraps a DuplicateCheckChapter as a transfer object whose keyword and non-keyword lists are split
 * on demand from the chapter's keyWord and noKeyWord strings. Instances are built from an existing
 * chapter, one at a time or for each element of a list, or straight from two lists.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckSimilarityInfoQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
 * callSuper = false means only the members declared in this class take part in equals and
 * hashCode; the inherited chapter fields do not.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
public class DuplicateCheckChapterDto extends DuplicateCheckChapter {
    private List<String> keyWordList;
    private List<String> noKeyWordList;

    /**
     * list to dto
     * @param groupList list
     * @return list
     */
    public static List<DuplicateCheckChapterDto> toDto(List<? extends DuplicateCheckChapter> groupList) {
        // Each element is copied through the chapter constructor, so the output keeps the input
        // order and size; a null list throws NullPointerException in the loop.
        List<DuplicateCheckChapterDto> chapterContentDtoList = new ArrayList<>();
        for (DuplicateCheckChapter chapterContent : groupList) {
            chapterContentDtoList.add(new DuplicateCheckChapterDto(chapterContent));
        }
        return chapterContentDtoList;
    }

    /**
     * 转dto
     * @param duplicateCheckChapter 章节
     */
    public DuplicateCheckChapterDto(DuplicateCheckChapter duplicateCheckChapter) {
        // Both list fields are left unset here; the getters below derive their lists from the
        // inherited keyWord and noKeyWord strings instead.
        super(duplicateCheckChapter);
    }

    /**
     * 转dto
     * @param keyWordList 关键句
     * @param noKeyWordList 非关键句
     */
    public DuplicateCheckChapterDto(List<String> keyWordList, List<String> noKeyWordList) {
        this.keyWordList = keyWordList;
        this.noKeyWordList = noKeyWordList;
    }


    public List<String> getKeyWordList() {
        // StringUtils.isEmpty is true for null and for a zero-length string, so either case yields
        // a new, mutable empty list.
        if (StringUtils.isEmpty(this.getKeyWord())) {
            return new ArrayList<>();
        }
        // The separator from DuplicateCheckDocumentGroupResult.switch_ is read as a regular
        // expression; trailing empty pieces are dropped, and the result is a fixed-size view that
        // rejects add and remove.
        return Arrays.asList(this.getKeyWord().split(DuplicateCheckDocumentGroupResult.switch_("")));
    }

    public List<String> getNoKeyWordList() {
        if (StringUtils.isEmpty(this.getNoKeyWord())) {
            return new ArrayList<>();
        }
        // Same rule as getKeyWordList, but the separator comes from
        // DuplicateCheckSimilarityInfoQuery.switch_.
        return Arrays.asList(this.getNoKeyWord().split(DuplicateCheckSimilarityInfoQuery.switch_("")));
    }

    @Override
    public String toString() {
        // Prints the derived lists rather than the stored fields, joined by fragments from the two
        // switch_ helpers.
        return DuplicateCheckDocumentGroupResult.switch_("") + getKeyWordList()
                + DuplicateCheckSimilarityInfoQuery.switch_("") + getNoKeyWordList()
                + DuplicateCheckDocumentGroupResult.switch_("");
    }

}
