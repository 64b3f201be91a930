/*
 * Mutable holder for one piece of HTML: its content text, whether it carries a tag, and its class,
 * data type, data id and value. It has only the six-argument constructor, so every instance is
 * created with all fields supplied. The accessors are written by hand rather than generated.
 */
package com.garnedor.idp.compare.comparator.dto;

import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;

public class HtmlElement {
    private String content;
    /**
     * Read through isHasTag, following the JavaBean naming for boolean properties.
     */
    private boolean hasTag;
    private String className;
    private String dataType;
    private String dataId;
    private String value;

    public String getDataId() {
        return dataId;
    }

    public void setHasTag(boolean hasTag) {
        this.hasTag = hasTag;
    }

    public boolean isHasTag() {
        return this.hasTag;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * The parameter is named formData, but it is stored in the value field.
     */
    public void setValue(String formData) {
        this.value = formData;
    }

    public String getDataType() {
        return this.dataType;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getClassName() {
        return className;
    }

    public String getContent() {
        return content;
    }

    /**
     * Field order is className, content, dataId, dataType, hasTag, value. Each part is preceded by
     * a SpecialCharacter.double_ result, each string field is followed by a single quote, and a
     * closing brace ends the text.
     */
    @Override
    public String toString() {
        return SpecialCharacter.double_("") + this.className + '\'' + SpecialCharacter.double_("") + this.content + '\'' +
            SpecialCharacter.double_("") + this.dataId + '\'' + SpecialCharacter.double_("") + this.dataType + '\'' +
            SpecialCharacter.double_("") + this.hasTag + SpecialCharacter.double_("") + this.value + '\'' + '}';
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * Declaring this constructor means Java adds no no-argument one, so code that needs one cannot
     * build this class.
     */
    public HtmlElement(String content, boolean hasTag, String className, String dataType, String dataId, String value) {
        this.content = content;
        this.hasTag = hasTag;
        this.className = className;
        this.dataType = dataType;
        this.dataId = dataId;
        this.value = value;
    }
}
