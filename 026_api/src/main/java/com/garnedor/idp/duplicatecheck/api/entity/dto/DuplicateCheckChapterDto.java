/*
 * Extends the chapter entity with keyword and no-keyword lists. The overridden setters keep each
 * list in step with its semicolon-separated string. The getters return an empty list while a list
 * is unset.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckChapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.apache.commons.lang3.StringUtils;

/**
* 查重
*/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckChapterDto extends DuplicateCheckChapter {
    private List<String> keyWordList;
    private List<String> noKeyWordList;

    public DuplicateCheckChapterDto(DuplicateCheckChapter chapter) {
        super(chapter);
    }

    @Override
    public void setKeyWord(String keyWord) {
        super.setKeyWord(keyWord);
        if (StringUtils.isNotEmpty(keyWord)) {
            // For example, "a;b;" gives [a, b], because split drops trailing empty strings, while
            // "a;;b" keeps an empty middle entry. The list from Arrays.asList is fixed-size, so
            // add or remove throws.
            this.keyWordList = Arrays.asList(keyWord.split(";"));
        } else {
            // A null or empty string gives a new empty list that can be added to.
            this.keyWordList = new ArrayList<>();
        }
    }

    @Override
    public void setNoKeyWord(String noKeyWord) {
        super.setNoKeyWord(noKeyWord);
        if (StringUtils.isNotEmpty(noKeyWord)) {
            this.noKeyWordList = Arrays.asList(noKeyWord.split(";"));
        } else {
            this.noKeyWordList = new ArrayList<>();
        }
    }

    /**
     * Accepts any chapter subtype and copies each one into a new DTO, keeping the order.
     */
    public static List<DuplicateCheckChapterDto> toDto(List<? extends DuplicateCheckChapter> checkChapters) {
        List<DuplicateCheckChapterDto> result = new ArrayList<>();
        for (DuplicateCheckChapter checkChapter : checkChapters) {
            result.add(new DuplicateCheckChapterDto(checkChapter));
        }
        return result;
    }

    public List<String> getKeyWordList() {
        // The empty list is not stored, so adding to it does not change this object.
        return this.keyWordList == null ? new ArrayList<>() : this.keyWordList;
    }

    public List<String> getNoKeyWordList() {
        return this.noKeyWordList == null ? new ArrayList<>() : this.noKeyWordList;
    }
}
