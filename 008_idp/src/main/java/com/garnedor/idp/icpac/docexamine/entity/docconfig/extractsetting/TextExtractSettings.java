/*
 * Holds the settings for extracting a text-type value. It adds to ExtractSettings a range, a
 * table-source flag and a table locator, a cell condition, body text, a location condition, a list
 * of regular expressions and a strategy for choosing among several matches. Callers fill it
 * through the no-argument constructor and the setters, and nothing is validated, so any field may
 * stay null. equals, canEqual and hashCode all work from the same eight fields declared here, so
 * two equal instances also hash alike, and toString prints those eight fields.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting;

import java.util.List;

/**
 * @Description 文本类型的抽取设置
 */
public class TextExtractSettings extends ExtractSettings {
    //抽取范围
    private String extractRange;
    //来源表格
    private Integer fromTabFlag;
    //表格定位
    private String fromTable;
    //单元格条件
    private String condition;
    //正文内容
    private String textContent;
    //文本位置条件
    private String location;
    //正则表达式，存在多行正则表达式
    private List<String> regulars;
    //多个匹配规则选择抽取策略
    private String matchStrategy;

    /**
     * Leaves every field null. There is no constructor that takes values, so the setters are the
     * only way to populate an instance.
     */
    public TextExtractSettings() {
    }

    public String getExtractRange() {
        return this.extractRange;
    }

    public Integer getFromTabFlag() {
        return this.fromTabFlag;
    }

    public String getFromTable() {
        return this.fromTable;
    }

    public String getCondition() {
        return this.condition;
    }

    public String getTextContent() {
        return this.textContent;
    }

    public String getLocation() {
        return this.location;
    }

    public List<String> getRegulars() {
        return this.regulars;
    }

    public String getMatchStrategy() {
        return this.matchStrategy;
    }

    public void setExtractRange(final String extractRange) {
        this.extractRange = extractRange;
    }

    public void setFromTabFlag(final Integer fromTabFlag) {
        this.fromTabFlag = fromTabFlag;
    }

    public void setFromTable(final String fromTable) {
        this.fromTable = fromTable;
    }

    public void setCondition(final String condition) {
        this.condition = condition;
    }

    public void setTextContent(final String textContent) {
        this.textContent = textContent;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    /**
     * Stores the caller's list reference as passed, not a copy. Adding or removing patterns
     * through that list later also changes this object's equals and hashCode results.
     */
    public void setRegulars(final List<String> regulars) {
        this.regulars = regulars;
    }

    public void setMatchStrategy(final String matchStrategy) {
        this.matchStrategy = matchStrategy;
    }

    /**
     * Compares field by field and returns false at the first difference. Two nulls count as equal,
     * but a null and a non-null do not. Only the fields declared in this class are checked, so
     * nothing held by ExtractSettings affects the result.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextExtractSettings)) {
            return false;
        } else {
            TextExtractSettings other = (TextExtractSettings)o;
            // Asks the other object whether it accepts this one. A subclass that overrides
            // canEqual to reject plain TextExtractSettings therefore gets the same answer
            // whichever side equals is called on.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$fromTabFlag = this.getFromTabFlag();
                Object other$fromTabFlag = other.getFromTabFlag();
                if (this$fromTabFlag == null) {
                    if (other$fromTabFlag != null) {
                        return false;
                    }
                } else if (!this$fromTabFlag.equals(other$fromTabFlag)) {
                    return false;
                }

                Object this$extractRange = this.getExtractRange();
                Object other$extractRange = other.getExtractRange();
                if (this$extractRange == null) {
                    if (other$extractRange != null) {
                        return false;
                    }
                } else if (!this$extractRange.equals(other$extractRange)) {
                    return false;
                }

                Object this$fromTable = this.getFromTable();
                Object other$fromTable = other.getFromTable();
                if (this$fromTable == null) {
                    if (other$fromTable != null) {
                        return false;
                    }
                } else if (!this$fromTable.equals(other$fromTable)) {
                    return false;
                }

                Object this$condition = this.getCondition();
                Object other$condition = other.getCondition();
                if (this$condition == null) {
                    if (other$condition != null) {
                        return false;
                    }
                } else if (!this$condition.equals(other$condition)) {
                    return false;
                }

                Object this$textContent = this.getTextContent();
                Object other$textContent = other.getTextContent();
                if (this$textContent == null) {
                    if (other$textContent != null) {
                        return false;
                    }
                } else if (!this$textContent.equals(other$textContent)) {
                    return false;
                }

                Object this$location = this.getLocation();
                Object other$location = other.getLocation();
                if (this$location == null) {
                    if (other$location != null) {
                        return false;
                    }
                } else if (!this$location.equals(other$location)) {
                    return false;
                }

                // List equality is order-sensitive. Patterns ["a","b"] and ["b","a"] compare
                // unequal, and an empty list is not equal to null.
                Object this$regulars = this.getRegulars();
                Object other$regulars = other.getRegulars();
                if (this$regulars == null) {
                    if (other$regulars != null) {
                        return false;
                    }
                } else if (!this$regulars.equals(other$regulars)) {
                    return false;
                }

                Object this$matchStrategy = this.getMatchStrategy();
                Object other$matchStrategy = other.getMatchStrategy();
                if (this$matchStrategy == null) {
                    if (other$matchStrategy != null) {
                        return false;
                    }
                } else if (!this$matchStrategy.equals(other$matchStrategy)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Meant to be overridden by a subclass that adds state of its own. That keeps equality between
     * a subclass instance and a base instance symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TextExtractSettings;
    }

    /**
     * Folds in each field in the same order as equals. result starts at 1, and each step sets it
     * to result * 59 plus the field's hash, or plus 43 when the field is null. With all eight
     * fields null the first steps give 102, 6061 and 357642, and later steps wrap around in int
     * arithmetic. The value comes from mutable fields, so changing one after the object is placed
     * in a hash-based collection leaves it filed under the old hash.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $fromTabFlag = this.getFromTabFlag();
        result = result * 59 + ($fromTabFlag == null ? 43 : $fromTabFlag.hashCode());
        Object $extractRange = this.getExtractRange();
        result = result * 59 + ($extractRange == null ? 43 : $extractRange.hashCode());
        Object $fromTable = this.getFromTable();
        result = result * 59 + ($fromTable == null ? 43 : $fromTable.hashCode());
        Object $condition = this.getCondition();
        result = result * 59 + ($condition == null ? 43 : $condition.hashCode());
        Object $textContent = this.getTextContent();
        result = result * 59 + ($textContent == null ? 43 : $textContent.hashCode());
        Object $location = this.getLocation();
        result = result * 59 + ($location == null ? 43 : $location.hashCode());
        Object $regulars = this.getRegulars();
        result = result * 59 + ($regulars == null ? 43 : $regulars.hashCode());
        Object $matchStrategy = this.getMatchStrategy();
        result = result * 59 + ($matchStrategy == null ? 43 : $matchStrategy.hashCode());
        return result;
    }

    /**
     * Builds the text from the getters in declaration order. Null fields print as "null", and the
     * regular-expression list prints through the list's own toString.
     */
    public String toString() {
        return "TextExtractSettings(extractRange=" + this.getExtractRange() + ", fromTabFlag=" + this.getFromTabFlag() + ", fromTable=" + this.getFromTable() + ", condition=" + this.getCondition() + ", textContent=" + this.getTextContent() + ", location=" + this.getLocation() + ", regulars=" + this.getRegulars() + ", matchStrategy=" + this.getMatchStrategy() + ")";
    }
}
