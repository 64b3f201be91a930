/*
 * Carries one paragraph's spacing, indentation, alignment, style and list-numbering settings,
 * mostly as Strings, together with a PIndProperty that the constructor creates so callers can
 * offer indentation candidates to it straight away. Apart from that nested object, every field is
 * a plain getter/setter pair with no checks, so the last set call wins here, unlike in
 * PIndProperty, where the first wins. equals and hashCode cover the same twenty-five fields in the
 * same order, so equal objects hash alike, and canEqual lets a subclass refuse equality with this
 * class. toString appends every getter value, interleaved with the results of two helper calls.
 */
package com.garnedor.idp.docparse.parser.docx4j.dto.properties;

import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

public class SpacingProperty {
    /**
     * Indent, spacing and line-spacing values are kept as Strings, so equals compares their text
     * exactly: "240" and "240.0" count as different.
     */
    private String indentFromLeftChar;
    private String indentFromRightChar;
    private String indentFromLeft;
    private String indentFromRight;
    private String spacingBefore;
    private String spacingAfter;
    private String spacingBeforeLine;
    private String spacingAfterLine;
    private String lineSpacingDescriptor;
    private String lineSpacingDescriptorPound;
    private String lineSpacingRule;
    private String firstLine;
    private String hanging;
    private String firstLineCm;
    private String hangingCm;
    private String styleName;
    private String textAlignment;
    /**
     * Primitive, so it starts at 0 rather than null, and hashCode adds its raw value directly.
     */
    private int textAlignmentSource;
    private String listNumberPosition;
    private String listTextIndent;
    private String listIndent;
    private String listAddPosition;
    /**
     * Primitive boolean that stays false until set; hashCode maps it to 79 for true and 97 for
     * false.
     */
    private boolean listAddPositionEnable;
    /**
     * Boxed, so unlike textAlignmentSource it can be null, which hashCode maps to 43.
     */
    private Integer listAlignment;
    /**
     * Not null after construction unless setPIndProperty(null) is called; toString, equals and
     * hashCode all handle a null here.
     */
    private PIndProperty pIndProperty;

    public String getLineSpacingDescriptorPound() {
        return this.lineSpacingDescriptorPound;
    }

    public void setSpacingBefore(String spacingBefore) {
        this.spacingBefore = spacingBefore;
    }

    public String getIndentFromRightChar() {
        return this.indentFromRightChar;
    }

    public void setIndentFromRightChar(String indentFromRightChar) {
        this.indentFromRightChar = indentFromRightChar;
    }

    /**
     * Appends the twenty-five getter values in field order, each preceded by
     * FormulaProperty.final_("") or WordTablePageInfo.continue_("") in strict alternation,
     * starting with final_ and ending with a trailing continue_. A null value appears as the text
     * "null" through string concatenation. The nested PIndProperty is rendered by the toString it
     * inherits, since PIndProperty declares none, so it shows the class name and an identity hash
     * rather than the indent values.
     */
    public String toString() {
        return FormulaProperty.final_("") + this.getIndentFromLeftChar() + WordTablePageInfo.continue_("") + this.getIndentFromRightChar() + FormulaProperty.final_("") + this.getIndentFromLeft() + WordTablePageInfo.continue_("") + this.getIndentFromRight() + FormulaProperty.final_("") + this.getSpacingBefore() + WordTablePageInfo.continue_("") + this.getSpacingAfter() + FormulaProperty.final_("") + this.getSpacingBeforeLine() + WordTablePageInfo.continue_("") + this.getSpacingAfterLine() + FormulaProperty.final_("") + this.getLineSpacingDescriptor() + WordTablePageInfo.continue_("") + this.getLineSpacingDescriptorPound() + FormulaProperty.final_("") + this.getLineSpacingRule() + WordTablePageInfo.continue_("") + this.getFirstLine() + FormulaProperty.final_("") + this.getHanging() + WordTablePageInfo.continue_("") + this.getFirstLineCm() + FormulaProperty.final_("") + this.getHangingCm() + WordTablePageInfo.continue_("") + this.getStyleName() + FormulaProperty.final_("") + this.getTextAlignment() + WordTablePageInfo.continue_("") + this.getTextAlignmentSource() + FormulaProperty.final_("") + this.getListNumberPosition() + WordTablePageInfo.continue_("") + this.getListTextIndent() + FormulaProperty.final_("") + this.getListIndent() + WordTablePageInfo.continue_("") + this.getListAddPosition() + FormulaProperty.final_("") + this.isListAddPositionEnable() + WordTablePageInfo.continue_("") + this.getListAlignment() + FormulaProperty.final_("") + this.getPIndProperty() + WordTablePageInfo.continue_("");
    }

    public String getListIndent() {
        return this.listIndent;
    }

    public String getListTextIndent() {
        return this.listTextIndent;
    }

    /**
     * Last call wins; nothing here checks the name against any list of styles.
     */
    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getLineSpacingDescriptor() {
        return this.lineSpacingDescriptor;
    }

    public Integer getListAlignment() {
        return this.listAlignment;
    }

    public void setLineSpacingDescriptor(String lineSpacingDescriptor) {
        this.lineSpacingDescriptor = lineSpacingDescriptor;
    }

    public String getIndentFromLeft() {
        return this.indentFromLeft;
    }

    public String getSpacingAfterLine() {
        return this.spacingAfterLine;
    }

    public void setLineSpacingDescriptorPound(String lineSpacingDescriptorPound) {
        this.lineSpacingDescriptorPound = lineSpacingDescriptorPound;
    }

    /**
     * Creating the PIndProperty here lets callers write getPIndProperty().setLeft(...) without a
     * null check; every other field starts as null, 0 or false.
     */
    public SpacingProperty() {
        this.pIndProperty = new PIndProperty();
    }

    public void setIndentFromLeftChar(String indentFromLeftChar) {
        this.indentFromLeftChar = indentFromLeftChar;
    }

    public String getListAddPosition() {
        return this.listAddPosition;
    }

    /**
     * Accepts null; the getter then returns null, and equals treats it as matching only another
     * null.
     */
    public void setListAlignment(Integer listAlignment) {
        this.listAlignment = listAlignment;
    }

    public void setListAddPosition(String listAddPosition) {
        this.listAddPosition = listAddPosition;
    }

    /**
     * Returns the nested object itself, so its write-once setters change this instance's state.
     */
    public PIndProperty getPIndProperty() {
        return this.pIndProperty;
    }

    public void setListTextIndent(String listTextIndent) {
        this.listTextIndent = listTextIndent;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to reject plain
     * SpacingProperty keeps equality symmetric. Here it accepts any SpacingProperty, subclasses
     * included.
     */
    protected boolean canEqual(Object other) {
        return other instanceof SpacingProperty;
    }

    /**
     * Replacing the nested object discards whatever write-once indentation state the old one had
     * collected, and later calls to getPIndProperty return the new one.
     */
    public void setPIndProperty(PIndProperty pIndProperty) {
        this.pIndProperty = pIndProperty;
    }

    public String getHangingCm() {
        return this.hangingCm;
    }

    public void setListIndent(String listIndent) {
        this.listIndent = listIndent;
    }

    public String getFirstLine() {
        return this.firstLine;
    }

    public String getListNumberPosition() {
        return this.listNumberPosition;
    }

    /**
     * Only stores the flag; besides its getter, only equals, hashCode and toString read it, and
     * listAddPosition keeps its value whatever the flag says.
     */
    public void setListAddPositionEnable(boolean listAddPositionEnable) {
        this.listAddPositionEnable = listAddPositionEnable;
    }

    public void setSpacingBeforeLine(String spacingBeforeLine) {
        this.spacingBeforeLine = spacingBeforeLine;
    }

    public String getIndentFromLeftChar() {
        return this.indentFromLeftChar;
    }

    /**
     * Independent of the nested PIndProperty's firstLine: setting this string does not touch that
     * Integer, so the two can disagree.
     */
    public void setFirstLine(String firstLine) {
        this.firstLine = firstLine;
    }

    public String getLineSpacingRule() {
        return this.lineSpacingRule;
    }

    public String getIndentFromRight() {
        return this.indentFromRight;
    }

    public void setHanging(String hanging) {
        this.hanging = hanging;
    }

    public String getTextAlignment() {
        return this.textAlignment;
    }

    public String getSpacingBeforeLine() {
        return this.spacingBeforeLine;
    }

    public void setLineSpacingRule(String lineSpacingRule) {
        this.lineSpacingRule = lineSpacingRule;
    }

    /**
     * Plain assignment with no range check; the default 0 cannot be told apart from an explicit 0.
     */
    public void setTextAlignmentSource(int textAlignmentSource) {
        this.textAlignmentSource = textAlignmentSource;
    }

    public void setListNumberPosition(String listNumberPosition) {
        this.listNumberPosition = listNumberPosition;
    }

    public boolean isListAddPositionEnable() {
        return this.listAddPositionEnable;
    }

    public String getFirstLineCm() {
        return this.firstLineCm;
    }

    public void setSpacingAfterLine(String spacingAfterLine) {
        this.spacingAfterLine = spacingAfterLine;
    }

    public void setTextAlignment(String textAlignment) {
        this.textAlignment = textAlignment;
    }

    public int getTextAlignmentSource() {
        return this.textAlignmentSource;
    }

    public String getStyleName() {
        return this.styleName;
    }

    /**
     * Stored as given; no code here derives it from firstLine or converts units, so the caller
     * must keep the two consistent.
     */
    public void setFirstLineCm(String firstLineCm) {
        this.firstLineCm = firstLineCm;
    }

    public String getSpacingBefore() {
        return this.spacingBefore;
    }

    public String getHanging() {
        return this.hanging;
    }

    public void setHangingCm(String hangingCm) {
        this.hangingCm = hangingCm;
    }

    public void setSpacingAfter(String spacingAfter) {
        this.spacingAfter = spacingAfter;
    }

    public void setIndentFromRight(String indentFromRight) {
        this.indentFromRight = indentFromRight;
    }

    public String getSpacingAfter() {
        return this.spacingAfter;
    }

    /**
     * Folds the fields into an int with multiplier 59, starting from 1, in the same order equals
     * checks them. For example, with textAlignmentSource 2 and listAddPositionEnable true, the
     * first two steps give 1*59+2 = 61 and 61*59+79 = 3678. Values past Integer.MAX_VALUE wrap
     * around silently.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getTextAlignmentSource();
        // True adds 79 and false adds 97, so flipping only this flag changes this step's
        // contribution by 18.
        result = result * 59 + (this.isListAddPositionEnable() ? 79 : 97);
        Integer $listAlignment = this.getListAlignment();
        // A null field adds 43 in place of a hash code, and a present value adds its own hashCode,
        // so an Integer 43 and a null contribute the same.
        result = result * 59 + ($listAlignment == null ? 43 : $listAlignment.hashCode());
        String $indentFromLeftChar = this.getIndentFromLeftChar();
        // Strings hash by content, so two instances holding equal text in separate String objects
        // still hash alike, which matches equals.
        result = result * 59 + ($indentFromLeftChar == null ? 43 : $indentFromLeftChar.hashCode());
        String $indentFromRightChar = this.getIndentFromRightChar();
        result = result * 59 + ($indentFromRightChar == null ? 43 : $indentFromRightChar.hashCode());
        String $indentFromLeft = this.getIndentFromLeft();
        result = result * 59 + ($indentFromLeft == null ? 43 : $indentFromLeft.hashCode());
        String $indentFromRight = this.getIndentFromRight();
        result = result * 59 + ($indentFromRight == null ? 43 : $indentFromRight.hashCode());
        String $spacingBefore = this.getSpacingBefore();
        result = result * 59 + ($spacingBefore == null ? 43 : $spacingBefore.hashCode());
        String $spacingAfter = this.getSpacingAfter();
        result = result * 59 + ($spacingAfter == null ? 43 : $spacingAfter.hashCode());
        String $spacingBeforeLine = this.getSpacingBeforeLine();
        result = result * 59 + ($spacingBeforeLine == null ? 43 : $spacingBeforeLine.hashCode());
        String $spacingAfterLine = this.getSpacingAfterLine();
        result = result * 59 + ($spacingAfterLine == null ? 43 : $spacingAfterLine.hashCode());
        String $lineSpacingDescriptor = this.getLineSpacingDescriptor();
        result = result * 59 + ($lineSpacingDescriptor == null ? 43 : $lineSpacingDescriptor.hashCode());
        String $lineSpacingDescriptorPound = this.getLineSpacingDescriptorPound();
        result = result * 59 + ($lineSpacingDescriptorPound == null ? 43 : $lineSpacingDescriptorPound.hashCode());
        String $lineSpacingRule = this.getLineSpacingRule();
        result = result * 59 + ($lineSpacingRule == null ? 43 : $lineSpacingRule.hashCode());
        String $firstLine = this.getFirstLine();
        result = result * 59 + ($firstLine == null ? 43 : $firstLine.hashCode());
        String $hanging = this.getHanging();
        result = result * 59 + ($hanging == null ? 43 : $hanging.hashCode());
        String $firstLineCm = this.getFirstLineCm();
        result = result * 59 + ($firstLineCm == null ? 43 : $firstLineCm.hashCode());
        String $hangingCm = this.getHangingCm();
        result = result * 59 + ($hangingCm == null ? 43 : $hangingCm.hashCode());
        String $styleName = this.getStyleName();
        result = result * 59 + ($styleName == null ? 43 : $styleName.hashCode());
        String $textAlignment = this.getTextAlignment();
        result = result * 59 + ($textAlignment == null ? 43 : $textAlignment.hashCode());
        String $listNumberPosition = this.getListNumberPosition();
        result = result * 59 + ($listNumberPosition == null ? 43 : $listNumberPosition.hashCode());
        String $listTextIndent = this.getListTextIndent();
        result = result * 59 + ($listTextIndent == null ? 43 : $listTextIndent.hashCode());
        String $listIndent = this.getListIndent();
        result = result * 59 + ($listIndent == null ? 43 : $listIndent.hashCode());
        String $listAddPosition = this.getListAddPosition();
        result = result * 59 + ($listAddPosition == null ? 43 : $listAddPosition.hashCode());
        PIndProperty $pIndProperty = this.getPIndProperty();
        // The nested object contributes an identity-based hash, since PIndProperty declares no
        // hashCode, so this result depends on which PIndProperty object is held and not on its
        // indent values.
        result = result * 59 + ($pIndProperty == null ? 43 : $pIndProperty.hashCode());
        return result;
    }

    public void setIndentFromLeft(String indentFromLeft) {
        this.indentFromLeft = indentFromLeft;
    }

    /**
     * Returns true for the same reference and false for null or a non-SpacingProperty; otherwise
     * it compares field by field and returns false at the first mismatch.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof SpacingProperty)) {
            return false;
        } else {
            SpacingProperty other = (SpacingProperty) o;
            // Asking the other object rather than this one lets a subclass that narrows canEqual
            // refuse the comparison even when it is the argument.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getTextAlignmentSource() != other.getTextAlignmentSource()) {
                return false;
            } else if (this.isListAddPositionEnable() != other.isListAddPositionEnable()) {
                return false;
            } else {
                // Every reference field below follows the same null rule: two nulls match, a null
                // against a value does not, and otherwise the value's equals decides.
                Integer this$listAlignment = this.getListAlignment();
                Integer other$listAlignment = other.getListAlignment();
                if (this$listAlignment == null) {
                    if (other$listAlignment != null) {
                        return false;
                    }
                } else if (!this$listAlignment.equals(other$listAlignment)) {
                    return false;
                }

                // Indent strings are compared as exact text, sensitive to case and format, so "0"
                // and "00" are unequal.
                String this$indentFromLeftChar = this.getIndentFromLeftChar();
                String other$indentFromLeftChar = other.getIndentFromLeftChar();
                if (this$indentFromLeftChar == null) {
                    if (other$indentFromLeftChar != null) {
                        return false;
                    }
                } else if (!this$indentFromLeftChar.equals(other$indentFromLeftChar)) {
                    return false;
                }

                String this$indentFromRightChar = this.getIndentFromRightChar();
                String other$indentFromRightChar = other.getIndentFromRightChar();
                if (this$indentFromRightChar == null) {
                    if (other$indentFromRightChar != null) {
                        return false;
                    }
                } else if (!this$indentFromRightChar.equals(other$indentFromRightChar)) {
                    return false;
                }

                String this$indentFromLeft = this.getIndentFromLeft();
                String other$indentFromLeft = other.getIndentFromLeft();
                if (this$indentFromLeft == null) {
                    if (other$indentFromLeft != null) {
                        return false;
                    }
                } else if (!this$indentFromLeft.equals(other$indentFromLeft)) {
                    return false;
                }

                String this$indentFromRight = this.getIndentFromRight();
                String other$indentFromRight = other.getIndentFromRight();
                if (this$indentFromRight == null) {
                    if (other$indentFromRight != null) {
                        return false;
                    }
                } else if (!this$indentFromRight.equals(other$indentFromRight)) {
                    return false;
                }

                // These checks run in the same order as hashCode, so any pair found equal here
                // also produced the same hash.
                String this$spacingBefore = this.getSpacingBefore();
                String other$spacingBefore = other.getSpacingBefore();
                if (this$spacingBefore == null) {
                    if (other$spacingBefore != null) {
                        return false;
                    }
                } else if (!this$spacingBefore.equals(other$spacingBefore)) {
                    return false;
                }

                String this$spacingAfter = this.getSpacingAfter();
                String other$spacingAfter = other.getSpacingAfter();
                if (this$spacingAfter == null) {
                    if (other$spacingAfter != null) {
                        return false;
                    }
                } else if (!this$spacingAfter.equals(other$spacingAfter)) {
                    return false;
                }

                String this$spacingBeforeLine = this.getSpacingBeforeLine();
                String other$spacingBeforeLine = other.getSpacingBeforeLine();
                if (this$spacingBeforeLine == null) {
                    if (other$spacingBeforeLine != null) {
                        return false;
                    }
                } else if (!this$spacingBeforeLine.equals(other$spacingBeforeLine)) {
                    return false;
                }

                String this$spacingAfterLine = this.getSpacingAfterLine();
                String other$spacingAfterLine = other.getSpacingAfterLine();
                if (this$spacingAfterLine == null) {
                    if (other$spacingAfterLine != null) {
                        return false;
                    }
                } else if (!this$spacingAfterLine.equals(other$spacingAfterLine)) {
                    return false;
                }

                String this$lineSpacingDescriptor = this.getLineSpacingDescriptor();
                String other$lineSpacingDescriptor = other.getLineSpacingDescriptor();
                if (this$lineSpacingDescriptor == null) {
                    if (other$lineSpacingDescriptor != null) {
                        return false;
                    }
                } else if (!this$lineSpacingDescriptor.equals(other$lineSpacingDescriptor)) {
                    return false;
                }

                String this$lineSpacingDescriptorPound = this.getLineSpacingDescriptorPound();
                String other$lineSpacingDescriptorPound = other.getLineSpacingDescriptorPound();
                if (this$lineSpacingDescriptorPound == null) {
                    if (other$lineSpacingDescriptorPound != null) {
                        return false;
                    }
                } else if (!this$lineSpacingDescriptorPound.equals(other$lineSpacingDescriptorPound)) {
                    return false;
                }

                String this$lineSpacingRule = this.getLineSpacingRule();
                String other$lineSpacingRule = other.getLineSpacingRule();
                if (this$lineSpacingRule == null) {
                    if (other$lineSpacingRule != null) {
                        return false;
                    }
                } else if (!this$lineSpacingRule.equals(other$lineSpacingRule)) {
                    return false;
                }

                // firstLine and hanging are compared as strings here; the nested PIndProperty's
                // Integer versions are covered only by the reference check below.
                String this$firstLine = this.getFirstLine();
                String other$firstLine = other.getFirstLine();
                if (this$firstLine == null) {
                    if (other$firstLine != null) {
                        return false;
                    }
                } else if (!this$firstLine.equals(other$firstLine)) {
                    return false;
                }

                String this$hanging = this.getHanging();
                String other$hanging = other.getHanging();
                if (this$hanging == null) {
                    if (other$hanging != null) {
                        return false;
                    }
                } else if (!this$hanging.equals(other$hanging)) {
                    return false;
                }

                // The Cm variants are compared separately from firstLine and hanging, so two
                // objects with the same indents but different Cm text are unequal.
                String this$firstLineCm = this.getFirstLineCm();
                String other$firstLineCm = other.getFirstLineCm();
                if (this$firstLineCm == null) {
                    if (other$firstLineCm != null) {
                        return false;
                    }
                } else if (!this$firstLineCm.equals(other$firstLineCm)) {
                    return false;
                }

                String this$hangingCm = this.getHangingCm();
                String other$hangingCm = other.getHangingCm();
                if (this$hangingCm == null) {
                    if (other$hangingCm != null) {
                        return false;
                    }
                } else if (!this$hangingCm.equals(other$hangingCm)) {
                    return false;
                }

                // styleName is compared exactly, so names that differ only in letter case make the
                // objects unequal.
                String this$styleName = this.getStyleName();
                String other$styleName = other.getStyleName();
                if (this$styleName == null) {
                    if (other$styleName != null) {
                        return false;
                    }
                } else if (!this$styleName.equals(other$styleName)) {
                    return false;
                }

                // textAlignment is compared here as a string, separately from the
                // textAlignmentSource int checked earlier; both must match.
                String this$textAlignment = this.getTextAlignment();
                String other$textAlignment = other.getTextAlignment();
                if (this$textAlignment == null) {
                    if (other$textAlignment != null) {
                        return false;
                    }
                } else if (!this$textAlignment.equals(other$textAlignment)) {
                    return false;
                }

                // The four list fields are compared as strings; listAlignment and
                // listAddPositionEnable were already checked above.
                String this$listNumberPosition = this.getListNumberPosition();
                String other$listNumberPosition = other.getListNumberPosition();
                if (this$listNumberPosition == null) {
                    if (other$listNumberPosition != null) {
                        return false;
                    }
                } else if (!this$listNumberPosition.equals(other$listNumberPosition)) {
                    return false;
                }

                String this$listTextIndent = this.getListTextIndent();
                String other$listTextIndent = other.getListTextIndent();
                if (this$listTextIndent == null) {
                    if (other$listTextIndent != null) {
                        return false;
                    }
                } else if (!this$listTextIndent.equals(other$listTextIndent)) {
                    return false;
                }

                String this$listIndent = this.getListIndent();
                String other$listIndent = other.getListIndent();
                if (this$listIndent == null) {
                    if (other$listIndent != null) {
                        return false;
                    }
                } else if (!this$listIndent.equals(other$listIndent)) {
                    return false;
                }

                String this$listAddPosition = this.getListAddPosition();
                String other$listAddPosition = other.getListAddPosition();
                if (this$listAddPosition == null) {
                    if (other$listAddPosition != null) {
                        return false;
                    }
                } else if (!this$listAddPosition.equals(other$listAddPosition)) {
                    return false;
                }

                // PIndProperty declares no equals, so this is a reference comparison. Because each
                // constructor call makes its own PIndProperty, two separately built instances are
                // equal only if setPIndProperty has given them the same object, whatever values it
                // holds.
                PIndProperty this$pIndProperty = this.getPIndProperty();
                PIndProperty other$pIndProperty = other.getPIndProperty();
                if (this$pIndProperty == null) {
                    if (other$pIndProperty != null) {
                        return false;
                    }
                } else if (!this$pIndProperty.equals(other$pIndProperty)) {
                    return false;
                }

                // Reached only when all twenty-five fields matched.
                return true;
            }
        }
    }
}
