/*
 * Title entry with an id, level, two position indexes and paragraph text, built by Lombok @Data.
 */
package com.garnedor.idp.style.entity.dto;

import lombok.Data;

@Data
public class TitleElementDto {

    private String id;

    /**
     * Primitive short, so an unset level is 0, while the Integer indexes below can be null.
     */
    private short titleLevel;

    private Integer poiIndex;

    private Integer index;

    private String paragraph;

    /**
     * Lombok skips accessors already written out here, so only id gets generated ones.
     */
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Integer getPoiIndex() {
        return poiIndex;
    }

    public void setPoiIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    public short getTitleLevel() {
        return titleLevel;
    }

    public void setTitleLevel(short titleLevel) {
        this.titleLevel = titleLevel;
    }

    public String getParagraph() {
        return paragraph;
    }

    public void setParagraph(String paragraph) {
        this.paragraph = paragraph;
    }
}
