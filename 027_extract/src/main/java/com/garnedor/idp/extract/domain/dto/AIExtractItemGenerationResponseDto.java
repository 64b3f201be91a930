/*
 * Response wrapper for generated extraction items: a list of AIExtractItemResponseDto plus a total
 * count. The shown code sets the two independently, so totalItems is not derived from the list
 * size. this_ is an XOR string transformer used for separators here and in
 * HandlerParamInfo.toString; default_ returns its argument unchanged.
 */
package com.garnedor.idp.extract.domain.dto;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 智能提取
 * 描述查询返回实体对象，
 * </p>
 */
@Data
public class AIExtractItemGenerationResponseDto {

    private Integer totalItems;

    public void setItemData(List<AIExtractItemResponseDto> itemData) {
        this.itemData = itemData;
    }

    public void setTotalItems(Integer totalItems) {
        this.totalItems = totalItems;
    }

    private List<AIExtractItemResponseDto> itemData;

    public List<AIExtractItemResponseDto> getItemData() {
        return itemData;
    }

    public Integer getTotalItems() {
        return totalItems;
    }

    /**
     * 从末尾起交替按两个值异或还原字符串
     */
    public static String this_(String encodedString) {
        char[] encodedCharArray = encodedString.toCharArray();
        int xorValue2 = 5 << 3 ^ (2 ^ 5);
        int xorValue4 = 5 << 4 ^ 1;

        // For a four-character input, indexes 3 and 1 get xorValue4 and indexes 2 and 0 get
        // xorValue2; a second pass restores the input.
        for (int i = encodedCharArray.length - 1; i >= 0; --i) {
            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue4);
            --i;
            if (i < 0) {
                break;
            }

            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue2);
        }

        return new String(encodedCharArray);
    }

    @Override
    public String toString() {
        return this_("") + getItemData() +
                this_("") + getTotalItems() +
                this_("") ;
    }

    public static String default_(String s) {
        return s;
    }
}
