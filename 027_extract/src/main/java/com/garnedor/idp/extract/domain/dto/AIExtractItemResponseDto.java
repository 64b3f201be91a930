/*
 * One generated extraction item with a name, keyword and group name, all plain strings. toString
 * interleaves them with separators from ExtractTypeDtoOld.new_ and GroupLevel.else_.
 */
package com.garnedor.idp.extract.domain.dto;

import lombok.Data;

@Data
public class AIExtractItemResponseDto {

    private String extractItemName;

    private String keyword;

    private String groupName;

    public String getExtractItemName() {
        return extractItemName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setExtractItemName(String extractItemName) {
        this.extractItemName = extractItemName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        // A null field shows as the text "null", because string concatenation converts null that
        // way.
        return ExtractTypeDtoOld.new_("") + getExtractItemName() +
                GroupLevel.else_("") + getKeyword() +
                ExtractTypeDtoOld.new_("") + getGroupName() + GroupLevel.else_("");
    }
}
