/*
 * Keeps the settings for one text extraction in eight mutable fields with getters and setters,
 * added to whatever ExtractSettings carries. equals compares those eight fields by value, with
 * null equal only to null. hashCode folds the same fields in the same order, so equal objects
 * always hash alike. Neither method calls its superclass version, so any state held in
 * ExtractSettings has no effect on either result.
 */
package com.garnedor.idp.style.entity.extractsetting;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves all eight fields null until
 * the setters are called.
 */
public class TextExtractSettings extends ExtractSettings {

    private String extractRange;

    private Integer fromTabFlag;

    private String fromTable;

    private String condition;

    private String textContent;

    private String location;

    private List<String> regulars;

    private String matchStrategy;


    public String getExtractRange() {
        return this.extractRange;
    }

    /**
     * fromTabFlag is a boxed Integer and is null until set, so unboxing it to int in a caller
     * throws NullPointerException in that case.
     */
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

    /**
     * Returns the stored list itself, so edits made through it change this object's equals and
     * hashCode results.
     */
    public List<String> getRegulars() {
        return this.regulars;
    }

    public String getMatchStrategy() {
        return this.matchStrategy;
    }

    public void setExtractRange(String extractRange) {
        this.extractRange = extractRange;
    }

    public void setFromTabFlag(Integer fromTabFlag) {
        this.fromTabFlag = fromTabFlag;
    }

    public void setFromTable(String fromTable) {
        this.fromTable = fromTable;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Stores the caller's list reference as is; if this object sits in a hash-based collection,
     * later edits to that list change its hash and can leave it unfindable there.
     */
    public void setRegulars(List<String> regulars) {
        this.regulars = regulars;
    }

    public void setMatchStrategy(String matchStrategy) {
        this.matchStrategy = matchStrategy;
    }

    /**
     * Returns true at once for the same reference and false for anything that is not a
     * TextExtractSettings. Next, the other object's canEqual must accept this one. Then the eight
     * fields are compared in turn, and the first mismatch returns false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TextExtractSettings)) {
            return false;
        } else {
            TextExtractSettings other = (TextExtractSettings)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The labelled block exits normally when both fromTabFlag values are null or
                // Integer.equals reports the same value. Falling through to the return means they
                // differ, for example null against 0.
                label107: {
                    Object this$fromTabFlag = this.getFromTabFlag();
                    Object other$fromTabFlag = other.getFromTabFlag();
                    if (this$fromTabFlag == null) {
                        if (other$fromTabFlag == null) {
                            break label107;
                        }
                    } else if (this$fromTabFlag.equals(other$fromTabFlag)) {
                        break label107;
                    }

                    return false;
                }

                // The same null-safe test in inverted form: a mismatch returns inside the branch
                // and a match simply continues.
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

                label86: {
                    Object this$condition = this.getCondition();
                    Object other$condition = other.getCondition();
                    if (this$condition == null) {
                        if (other$condition == null) {
                            break label86;
                        }
                    } else if (this$condition.equals(other$condition)) {
                        break label86;
                    }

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

                label72: {
                    Object this$location = this.getLocation();
                    Object other$location = other.getLocation();
                    if (this$location == null) {
                        if (other$location == null) {
                            break label72;
                        }
                    } else if (this$location.equals(other$location)) {
                        break label72;
                    }

                    return false;
                }

                // List.equals compares element by element in order, so ["a","b"] and ["b","a"] are
                // unequal, while two empty lists are equal.
                label65: {
                    Object this$regulars = this.getRegulars();
                    Object other$regulars = other.getRegulars();
                    if (this$regulars == null) {
                        if (other$regulars == null) {
                            break label65;
                        }
                    } else if (this$regulars.equals(other$regulars)) {
                        break label65;
                    }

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
     * Called on the other object from equals, so a subclass that overrides this to accept only its
     * own type makes equals false in both directions, not just one.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TextExtractSettings;
    }

    /**
     * Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for null,
     * in the same order equals uses. For example, fromTabFlag 1 gives 1*59+1 = 60, then a null
     * extractRange gives 60*59+43 = 3583. Values past the int range wrap around silently.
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
     * Fields appear in declaration order, not comparison order; null fields print as "null" and
     * regulars prints through the list's own toString.
     */
    public String toString() {
        return "TextExtractSettings(extractRange=" + this.getExtractRange() + ", fromTabFlag=" + this.getFromTabFlag() + ", fromTable=" + this.getFromTable() + ", condition=" + this.getCondition() + ", textContent=" + this.getTextContent() + ", location=" + this.getLocation() + ", regulars=" + this.getRegulars() + ", matchStrategy=" + this.getMatchStrategy() + ")";
    }
}
