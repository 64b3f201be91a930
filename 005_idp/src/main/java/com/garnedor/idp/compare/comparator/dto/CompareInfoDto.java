/*
 * Holds one row of comparison output: an index, the old text, the new text and a further text.
 * Each field is marked as an EasyPoi Excel column with needMerge set.
 */
package com.garnedor.idp.compare.comparator.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 比较后的对象pojo
 * </p>
 *
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CompareInfoDto {

    @Excel(name = "", needMerge = true)
    private int index;

    @Excel(name = "", needMerge = true)
    private String oldText;

    @Excel(name = "", needMerge = true)
    private String newText;

    @Excel(name = "", needMerge = true)
    private String text;

    /**
     * Overrides Lombok's toString with the four fields interleaved with ImageSimilarity.unscramble
     * results.
     */
    @Override
    public String toString() {
        return ImageSimilarity.unscramble("") + getIndex() + ImageSimilarity.unscramble("") + getOldText() +
            ImageSimilarity.unscramble("") + getNewText() + ImageSimilarity.unscramble("") + getText() +
            ImageSimilarity.unscramble("");
    }

}
