/*
 * Checks a paragraph's spacing and alignment against a format template and collects each mismatch
 * as a complaint in a ReviewResult. The public review method decides which checks the template
 * asks for, then runs the before-spacing, after-spacing, line-height and alignment checks in that
 * order, all writing into one shared ReviewResult. Only after every check has run does review set
 * the result's legal flag to false when complaints exist. reviewLX is a separate public entry
 * point for list item indents and positions at levels 1 and 2. Numeric comparisons go through
 * formatNumber, so that strings with the same numeric value compare equal.
 */
package com.garnedor.idp.style.review.review.processor;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.correct.util.CorrectParagraphUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 间距检查器
 */
public class SpacingReview {

    /**
     * Static lookup table of SpacingRule entries, filled once in the static block when the class
     * loads and never changed afterwards in this class.
     */
    private static final Map<String, SpacingRule> LINE_HEIGHT_REFLECTOR = new HashMap<>();

    static {

        // Keys and rule texts are all computed through helper calls; as with any HashMap, a later
        // put with an equal key replaces the earlier entry instead of adding a new one.
        LINE_HEIGHT_REFLECTOR.put("",
                new SpacingRule("", ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")));
        LINE_HEIGHT_REFLECTOR.put("",
                new SpacingRule("", ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")));
        LINE_HEIGHT_REFLECTOR.put("",
                new SpacingRule("", ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")));
        LINE_HEIGHT_REFLECTOR.put("",
                new SpacingRule("", ProgerssBarController.catch_(""), ""));
        LINE_HEIGHT_REFLECTOR.put(CorrectParagraphUtil.const_(""),
                new SpacingRule(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_(""), ""));
        LINE_HEIGHT_REFLECTOR.put(ProgerssBarController.catch_(""),
                new SpacingRule(CorrectParagraphUtil.const_(""),
                        ProgerssBarController.catch_(""), ""));
    }



    /**
     * Adds at most one complaint; it checks nothing when the element carries no justification
     * value, even if the template names an alignment.
     */
    private void reviewAlign(WordElementFormatInfo wordElementFormatAttr,
                             ExtractSettings formatExtract, ReviewResult reviewResult) {
        if (wordElementFormatAttr.getJustification() != null) {
            // Turns the element's numeric justification code into an alignment text that can be
            // compared with the template's align string.
            String newAlign = CheckUtil.getAlgin(wordElementFormatAttr.getJustification().intValue());
            // Objects.equals is null-safe, so a null template align or a null converted value does
            // not throw; a difference between them leads to a complaint.
            if (wordElementFormatAttr.getJustification() == null || !Objects
                    .equals(formatExtract.getAlign(), newAlign)) {
                // When the code gives no alignment text, the message names only the expected
                // alignment, because there is no actual value to show.
                if (StringUtils.isEmpty(newAlign)) {
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            formatExtract.getAlign() + CorrectParagraphUtil.const_(""));
                } else {
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            formatExtract.getAlign() + CorrectParagraphUtil.const_("") +
                                    newAlign);
                }
            }
        }
    }

    /**
     * Normalises a numeric string for comparison. Because it parses the text and formats the
     * parsed double again, "1.50" and "1.5" both parse to 1.5 and give the same output, so
     * Objects.equals on two results compares numeric value, not spelling.
     */
    private String formatNumber(String num) {
        // Empty or null input, or the one special text from the helper call, returns an empty
        // string, so two missing values compare equal without being parsed.
        if (StringUtils.isEmpty(num) || num.equals(ProgerssBarController.catch_(""))) {
            return "";
        }
        DecimalFormat df = new DecimalFormat(CorrectParagraphUtil.const_(""));
        // Any other text must be a number that Double.parseDouble accepts; anything else throws
        // NumberFormatException, and the callers do not catch it.
        return df.format(Double.parseDouble(num));
    }

    /**
     * 检查列项间距是否符合标准
     *
     * @param formatExtract   格式模板值
     * @param spacingProperty 文档实际值
     * @return 是否合格
     */
    public ReviewResult reviewLX(ExtractSettings formatExtract,
                                 SpacingProperty spacingProperty,
                                 WordElementFormatInfo wordElementFormatAttr) {
        // Only list levels 1 and 2 are checked; for any other level the result comes back with no
        // complaints.
        ReviewResult reviewResult = new ReviewResult();
        // In each level branch a check runs only when the template gives a value for that level.
        // The comparison is exact String.equals with no formatNumber step, so "2" and "2.0" count
        // as different.
        if (wordElementFormatAttr.getListItemLevel() == 1) {
            if (StringUtils.isNotEmpty(formatExtract.getListNumberPosition1()) &&
                    !formatExtract.getListNumberPosition1()
                            .equals(spacingProperty.getListNumberPosition())) {
                // A null actual value is replaced by placeholder text in the message, so the
                // message can be built without failing on null.
                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListNumberPosition1()
                                + CorrectParagraphUtil.const_("")
                                + (spacingProperty.getListNumberPosition() == null ?
                                ProgerssBarController.catch_("") :
                                spacingProperty.getListNumberPosition()) +
                                CorrectParagraphUtil.const_(""));
            }
            if (StringUtils.isNotEmpty(formatExtract.getListTextIndent1()) &&
                    !formatExtract.getListTextIndent1()
                            .equals(spacingProperty.getListTextIndent())) {

                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListTextIndent1() + CorrectParagraphUtil.const_("") +
                                (spacingProperty.getListTextIndent() == null ?
                                        ProgerssBarController.catch_("") :
                                        spacingProperty.getListTextIndent())
                                + CorrectParagraphUtil.const_(""));

            }
            if (StringUtils.isNotEmpty(formatExtract.getListIndent1()) &&
                    !formatExtract.getListIndent1().equals(spacingProperty.getListIndent())) {

                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListIndent1() + CorrectParagraphUtil.const_("") +
                                (spacingProperty.getListIndent() == null ?
                                        ProgerssBarController.catch_("") :
                                        spacingProperty.getListIndent()));
            }
            // The extra add-position check applies only when the template's enable flag equals one
            // specific constant text; any other flag value skips it.
            if (StringUtils.isNotEmpty(formatExtract.getListAddPositionEnable1())
                    && CorrectParagraphUtil.const_(
                            "")
                    .equals(formatExtract.getListAddPositionEnable1())) {
                if (StringUtils.isNotEmpty(formatExtract.getListAddPosition1()) &&
                        !formatExtract.getListAddPosition1()
                                .equals(spacingProperty.getListAddPosition())) {
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            formatExtract.getListAddPosition1()
                                    + CorrectParagraphUtil.const_("") +
                                    (spacingProperty.getListAddPosition() == null ?
                                            ProgerssBarController.catch_("") :
                                            spacingProperty.getListAddPosition()) +
                                    CorrectParagraphUtil.const_(""));

                    // This early return only happens after the last level-1 check, so it skips no
                    // other check. The legal flag is never set in this method; callers see
                    // mismatches only through the complaint list.
                    return reviewResult;
                }

            }
        } else if (wordElementFormatAttr.getListItemLevel() == 2) {
            // Level 2 mirrors level 1 but reads the template's level-2 fields.
            if (StringUtils.isNotEmpty(formatExtract.getListNumberPosition2()) &&
                    !formatExtract.getListNumberPosition2()
                            .equals(spacingProperty.getListNumberPosition())) {

                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListNumberPosition2()
                                + CorrectParagraphUtil.const_("") +
                                (spacingProperty.getListNumberPosition() == null ?
                                        ProgerssBarController.catch_("") :
                                        spacingProperty.getListNumberPosition()) +
                                CorrectParagraphUtil.const_(""));
            }
            if (StringUtils.isNotEmpty(formatExtract.getListTextIndent2()) &&
                    !formatExtract.getListTextIndent2()
                            .equals(spacingProperty.getListTextIndent())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListTextIndent2()
                                + CorrectParagraphUtil.const_("") +
                                (spacingProperty.getListTextIndent() == null ?
                                        ProgerssBarController.catch_("") :
                                        spacingProperty.getListTextIndent())
                                + CorrectParagraphUtil.const_(""));

            }
            if (StringUtils.isNotEmpty(formatExtract.getListIndent2()) &&
                    !formatExtract.getListIndent2().equals(spacingProperty.getListIndent())) {

                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getListIndent2() + CorrectParagraphUtil.const_("") +
                                (spacingProperty.getListIndent() == null ?
                                        ProgerssBarController.catch_("") :
                                        spacingProperty.getListIndent()));
            }
            if (StringUtils.isNotEmpty(formatExtract.getListAddPositionEnable2())
                    && CorrectParagraphUtil.const_(
                            "")
                    .equals(formatExtract.getListAddPositionEnable2())) {
                if (StringUtils.isNotEmpty(formatExtract.getListAddPosition2()) &&
                        !formatExtract.getListAddPosition2()
                                .equals(spacingProperty.getListAddPosition())) {
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            formatExtract.getListAddPosition2()
                                    + CorrectParagraphUtil.const_("") +
                                    (spacingProperty.getListAddPosition() == null ?
                                            ProgerssBarController.catch_("") :
                                            spacingProperty.getListAddPosition()) +
                                    CorrectParagraphUtil.const_(""));

                }
            }
        }

        return reviewResult;
    }

    /**
     * Picks the first branch whose constant matches the template's lineHeight. The precondition is
     * a non-null lineHeight, which review ensures by calling this only when the value is
     * non-empty. It returns a description of the chosen line-spacing mode; review ignores that
     * return value, and only the complaints it adds matter.
     */
    private String reviewLineHeight(ExtractSettings formatExtract,
                                    SpacingProperty spacingProperty,
                                    ReviewResult reviewResult) {
        // Stays empty if no branch matches, and in that case no complaint is added either.
        String lineSpacingDesc = "";
        String lineHeight = formatExtract.getLineHeight();
        if (lineHeight.equals("")) {
            lineSpacingDesc = CorrectParagraphUtil.const_("");
            // The document gives only the pound-style value and no descriptor, so the kind of line
            // spacing differs from the one the template wants. One complaint reports the pound
            // value, and the method returns before any numeric comparison.
            if (StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor()) &&
                    StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptorPound()
                                + ProgerssBarController.catch_(""));

                return lineSpacingDesc;
            }
            // Compares the descriptor with a fixed value from the helper call, not with the
            // template's lineHeightVal, so this branch checks one preset spacing.
            if (!Objects.equals(formatNumber(spacingProperty.getLineSpacingDescriptor()),
                    formatNumber(CorrectParagraphUtil.const_(""))
            )) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptor()
                                + ProgerssBarController.catch_(""));

            }
        } else if (lineHeight.equals("")) {
            lineSpacingDesc =CorrectParagraphUtil.const_("");
            // Same two-step check as the branch above, against a different preset: first the kind
            // of spacing, then the number.
            if (StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor()) &&
                    StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptorPound()
                                + ProgerssBarController.catch_(""));
                return lineSpacingDesc;
            }
            if (!Objects.equals(formatNumber(spacingProperty.getLineSpacingDescriptor()),
                    formatNumber(CorrectParagraphUtil.const_(""))
            )) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptor()
                                + ProgerssBarController.catch_(""));
            }
        } else if (lineHeight.equals("")) {
            lineSpacingDesc =CorrectParagraphUtil.const_("");
            if (StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor()) &&
                    StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptorPound()
                                + ProgerssBarController.catch_(""));
                return lineSpacingDesc;

            }
            if (!Objects.equals(formatNumber(spacingProperty.getLineSpacingDescriptor()),
                    formatNumber(CorrectParagraphUtil.const_(""))
            )) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("")
                                + spacingProperty.getLineSpacingDescriptor()
                                + ProgerssBarController.catch_(""));
            }
        } else if (lineHeight.equals("")) {
            lineSpacingDesc =CorrectParagraphUtil.const_("");
            // This branch expects a pound-style value. A non-empty descriptor means the document
            // uses the other kind of spacing, so one complaint is added and the number check is
            // skipped.
            if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("") +
                                formatExtract.getLineHeightVal()
                                + ProgerssBarController.catch_("") +
                                spacingProperty.getLineSpacingDescriptor()
                                + CorrectParagraphUtil.const_(""));

                return lineSpacingDesc;
            }
            // Both sides pass through formatNumber; for example, a template value of "12" and an
            // actual pound value of "12.0" both format from 12.0, so no complaint is added.
            if (!Objects.equals(formatNumber(spacingProperty.getLineSpacingDescriptorPound()),
                    formatNumber(formatExtract.getLineHeightVal()))) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("") +
                                formatExtract.getLineHeightVal()
                                + ProgerssBarController.catch_("") +
                                spacingProperty.getLineSpacingDescriptorPound()
                                + CorrectParagraphUtil.const_(""));
            }
        } else if (lineHeight.equals(CorrectParagraphUtil.const_(""))) {
            lineSpacingDesc =ProgerssBarController.catch_("");
            // Same rule as the branch above: a descriptor rules out comparing pound values, so the
            // method returns after one complaint.
            if (StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptor())) {
                reviewResult.complain(CorrectParagraphUtil.const_(""),
                        ProgerssBarController.catch_("") +
                                formatExtract.getLineHeightVal()
                                + CorrectParagraphUtil.const_("") +
                                spacingProperty.getLineSpacingDescriptor()
                                + ProgerssBarController.catch_(""));

                return lineSpacingDesc;
            }
            if (!Objects.equals(formatNumber(spacingProperty.getLineSpacingDescriptorPound()),
                    formatNumber(formatExtract.getLineHeightVal()))) {
                reviewResult.complain(CorrectParagraphUtil.const_(""),
                        ProgerssBarController.catch_("") +
                                formatExtract.getLineHeightVal()
                                + CorrectParagraphUtil.const_("") +
                                spacingProperty.getLineSpacingDescriptorPound()
                                + ProgerssBarController.catch_(""));

            }
        } else if (lineHeight.equals(ProgerssBarController.catch_(
                ""))) {
            lineSpacingDesc =CorrectParagraphUtil.const_("");
            // This branch compares the descriptor with the template's own lineHeightVal rather
            // than a preset, but it still first rejects a document that has only a pound value.
            if (StringUtils.isEmpty(spacingProperty.getLineSpacingDescriptor()) &&
                    StringUtils.isNotEmpty(spacingProperty.getLineSpacingDescriptorPound())) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("") +
                                formatExtract.getLineHeightVal()
                                + ProgerssBarController.catch_("") +
                                spacingProperty.getLineSpacingDescriptorPound()
                                + CorrectParagraphUtil.const_(""));
                return lineSpacingDesc;
            } else if (!Objects.equals(
                    formatNumber(spacingProperty.getLineSpacingDescriptor()),
                    formatNumber(formatExtract.getLineHeightVal())
            )) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        CorrectParagraphUtil.const_("") +
                                formatExtract.getLineHeightVal()
                                + ProgerssBarController.catch_("") +
                                spacingProperty.getLineSpacingDescriptor()
                                + CorrectParagraphUtil.const_(""));
            }
        }
        return lineSpacingDesc;
    }

    /**
     * Branches on the template's after-spacing unit: empty, or one of two unit constants. Each
     * branch first prefers one kind of actual value (line-based or absolute), then falls back to
     * the other, and when the document has neither it compares the template with a default value.
     * The unit argument only matters in the empty-unit branch, where unit == 1 lets the absolute
     * value be compared directly with the template number.
     */
    private void reviewParagraphAfter(ExtractSettings formatExtract,
                                      SpacingProperty spacingProperty,
                                      ReviewResult reviewResult, int unit) {
        if (StringUtils.isEmpty(formatExtract.getParagraphAfterUnit())) {
            // Example: template "0.5" and actual line value "0.50" both format from 0.5, so no
            // complaint is added.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingAfterLine()),
                        formatNumber(formatExtract.getParagraphAfter())
                )) {
                    String mes = formatExtract.getParagraphAfter()
                            + ProgerssBarController.catch_("") +
                            spacingProperty.getSpacingAfterLine()
                            + CorrectParagraphUtil.const_("");
                    // When the line value differs but an absolute value also exists, the absolute
                    // value decides what happens next.
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                        // With unit 1 a matching absolute value counts as a pass, and the method
                        // returns before the line-value complaint on the last line of this block.
                        // A different absolute value adds its own complaint here, and the
                        // line-value complaint below is still added as well, so two complaints
                        // result.
                        if (unit == 1) {
                            if (Objects.equals(formatNumber(spacingProperty.getSpacingAfter()),
                                    formatNumber(
                                            formatExtract.getParagraphAfter())

                            )) {
                                return;
                            } else {
                                reviewResult.complain(ProgerssBarController.catch_(""),
                                        formatExtract.getParagraphAfter() +
                                                CorrectParagraphUtil.const_("") +
                                                spacingProperty.getSpacingAfter()
                                                + ProgerssBarController.catch_(""));
                            }
                        } else {

                            // For other units the absolute value is not compared; it is only added
                            // to the message for the reader.
                            mes = mes + CorrectParagraphUtil.const_("") + spacingProperty
                                    .getSpacingAfter()
                                    + ProgerssBarController.catch_("");
                        }
                    }
                    reviewResult.complain(CorrectParagraphUtil.const_(""), mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                // Only an absolute value is present.
                if (unit == 1) {
                    // With unit 1 the absolute value is compared directly with the template
                    // number.
                    if (!Objects.equals(
                            formatNumber(spacingProperty.getSpacingAfter()),
                            formatNumber(
                                    formatExtract.getParagraphAfter())

                    )) {
                        reviewResult.complain(
                                ProgerssBarController.catch_(""),
                                formatExtract.getParagraphAfter()
                                        + CorrectParagraphUtil.const_("") +
                                        spacingProperty.getSpacingAfter()
                                        + ProgerssBarController.catch_(""));
                    }
                } else {
                    // For other units the absolute value cannot be compared with the template
                    // number. A complaint is added when either the template or the actual value
                    // differs from the fixed value, so the check passes only when both equal it.
                    if (!Objects.equals(
                            formatNumber(
                                    CorrectParagraphUtil.const_("")),
                            formatNumber(
                                    formatExtract.getParagraphAfter())
                    ) || !Objects
                            .equals(
                                    formatNumber(
                                            ProgerssBarController.catch_("")),
                                    formatNumber(
                                            spacingProperty.getSpacingAfter()))) {

                        reviewResult.complain(
                                CorrectParagraphUtil.const_(""),
                                formatExtract.getParagraphAfter() + ProgerssBarController
                                        .catch_(
                                                "") +
                                        spacingProperty.getSpacingAfter()
                                        + CorrectParagraphUtil.const_(""));
                    }
                }
            } else if (!Objects.equals(formatNumber(ProgerssBarController.catch_("")),
                    formatNumber(formatExtract.getParagraphAfter()))) {
                reviewResult.complain(CorrectParagraphUtil.const_(""),
                        formatExtract.getParagraphAfter() +
                                ProgerssBarController.catch_(""));
            }

        } else if (formatExtract.getParagraphAfterUnit()
                .equals(CorrectParagraphUtil.const_("") )) {
            // In this unit branch the line-based value is read first. Each side of the comparison
            // is a formatted number followed by a unit text, so both the number and the unit must
            // match.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingAfterLine()) +
                                ProgerssBarController.catch_(
                                        ""),
                        formatNumber(formatExtract.getParagraphAfter()) + formatExtract
                                .getParagraphAfterUnit()
                )) {

                    String mes = formatExtract.getParagraphAfter()
                            + formatExtract.getParagraphAfterUnit()
                            + CorrectParagraphUtil.const_("")
                            + spacingProperty.getSpacingAfterLine() +
                            ProgerssBarController.catch_("");
                    // If an absolute value also exists, it is added to the message; otherwise a
                    // special line value gets an extra note.
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {

                        mes = mes + CorrectParagraphUtil.const_("") +
                                spacingProperty.getSpacingAfter()
                                + ProgerssBarController.catch_("");
                    } else if (CorrectParagraphUtil.const_(
                            "")
                            .equals(spacingProperty.getSpacingAfterLine())) {
                        mes = mes + ProgerssBarController.catch_("");
                    }
                    reviewResult.complain(CorrectParagraphUtil.const_(""), mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                // Only an absolute value is present, which cannot be compared with a line-based
                // template. A complaint is added unless both the template and the actual value
                // equal their fixed values.
                if (!Objects.equals(
                        formatNumber(ProgerssBarController.catch_("")),
                        formatNumber(formatExtract.getParagraphAfter())
                ) || !Objects
                        .equals(
                                formatNumber(
                                        CorrectParagraphUtil.const_("")),
                                formatNumber(
                                        spacingProperty.getSpacingAfter()))) {

                    String mes = formatExtract.getParagraphAfter() +
                            formatExtract.getParagraphAfterUnit()
                            + ProgerssBarController.catch_("");
                    // A special absolute value gets its own wording in the message; any other
                    // value is shown with a suffix.
                    if (CorrectParagraphUtil.const_(
                            "")
                            .equals(spacingProperty.getSpacingAfter())) {
                        mes = mes +
                                ProgerssBarController.catch_("");
                    } else {
                        mes = mes + spacingProperty.getSpacingAfter()
                                + CorrectParagraphUtil.const_("");
                    }
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            mes);

                }
            } else if (!Objects.equals(
                    formatNumber(
                            CorrectParagraphUtil.const_("")),
                    formatNumber(formatExtract.getParagraphAfter()))) {
                reviewResult.complain(
                        ProgerssBarController.catch_(""),
                        formatExtract.getParagraphAfter() +
                                formatExtract.getParagraphAfterUnit()
                                + CorrectParagraphUtil.const_(""));
            }

        } else if (formatExtract.getParagraphAfterUnit()
                .equals(ProgerssBarController.catch_(""))) {
            // In this unit branch the absolute value is read first, the reverse of the previous
            // branch. The number and the unit suffix are compared together.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfter())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingAfter()) +
                                CorrectParagraphUtil.const_(
                                        ""),
                        formatNumber(formatExtract.getParagraphAfter()) +
                                formatExtract.getParagraphAfterUnit())) {

                    String mes = formatExtract.getParagraphAfter()
                            + formatExtract.getParagraphAfterUnit()
                            + ProgerssBarController.catch_("")
                            + spacingProperty.getSpacingAfter()
                            + CorrectParagraphUtil.const_("");
                    // The message also reports the line-based value when there is one, or an extra
                    // note when the absolute value equals a special text.
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {

                        mes = mes + ProgerssBarController.catch_("")
                                + spacingProperty.getSpacingAfterLine()
                                + CorrectParagraphUtil.const_("");
                    } else if (ProgerssBarController.catch_("")
                            .equals(spacingProperty.getSpacingAfter())) {
                        mes = mes
                                + CorrectParagraphUtil.const_("");
                    }
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingAfterLine())) {
                // Only a line-based value exists. A complaint is added unless both the template
                // and the actual value equal their fixed values.
                if (!Objects.equals(
                        formatNumber(
                                CorrectParagraphUtil.const_("")),
                        formatNumber(formatExtract.getParagraphAfter())
                ) || !Objects
                        .equals(
                                formatNumber(
                                        ProgerssBarController.catch_("")),
                                formatNumber(
                                        spacingProperty.getSpacingAfterLine()))) {

                    String mes = formatExtract.getParagraphAfter()
                            + formatExtract.getParagraphAfterUnit()
                            + CorrectParagraphUtil.const_("");
                    if (ProgerssBarController.catch_("")
                            .equals(spacingProperty.getSpacingAfterLine())) {
                        mes = mes +
                                CorrectParagraphUtil.const_("");

                    } else {
                        mes = mes + spacingProperty.getSpacingAfterLine()
                                + ProgerssBarController.catch_("");
                    }
                    reviewResult.complain(CorrectParagraphUtil.const_(""),
                            mes);

                }
            } else if (!Objects.equals(
                    formatNumber(
                            ProgerssBarController.catch_("")),
                    formatNumber(formatExtract.getParagraphAfter()))) {
                reviewResult.complain(
                        CorrectParagraphUtil.const_(""),
                        formatExtract.getParagraphAfter() +
                                formatExtract.getParagraphAfterUnit() +
                                ProgerssBarController.catch_(""));
            }

        }
    }

    /**
     * 检查间距是否符合标准
     *
     * @param formatExtract   规则
     * @param spacingProperty 文档实际值
     * @return 是否合格
     */
    public ReviewResult review(WordElementFormatInfo wordElementFormatAttr,
                               ExtractSettings formatExtract, SpacingProperty spacingProperty,
                               int unit) {
        // This single result collects the complaints from every check that runs, so the messages
        // for several properties end up together.
        ReviewResult reviewResult = new ReviewResult();
        boolean beforeCheckNotEmpty = StringUtils.isNotEmpty(formatExtract.getParagraphBefore());
        boolean afterCheckNotEmpty = StringUtils.isNotEmpty(formatExtract.getParagraphAfter());
        boolean lineCheckNotEmpty = StringUtils.isNotEmpty(formatExtract.getLineHeight());
        boolean alginCheckNotEmpty = StringUtils.isNotEmpty(formatExtract.getAlign());
        // Returns null, not an empty result, when the template specifies no spacing, line height
        // or alignment, so callers must handle null.
        if (!beforeCheckNotEmpty && !afterCheckNotEmpty && !lineCheckNotEmpty
                && !alginCheckNotEmpty) {
            return null;
        }
        // Each check runs only when the template gives the matching property. The checks run in a
        // fixed order, and later checks append to the complaints of earlier ones.
        if (beforeCheckNotEmpty) {
            reviewParagraphBefore(formatExtract, spacingProperty, reviewResult, unit);
        }
        if (afterCheckNotEmpty) {
            reviewParagraphAfter(formatExtract, spacingProperty, reviewResult, unit);
        }
        if (lineCheckNotEmpty) {
            reviewLineHeight(formatExtract, spacingProperty, reviewResult);
        }
        if (alginCheckNotEmpty) {
            reviewAlign(wordElementFormatAttr, formatExtract, reviewResult);
        }
        // The legal flag is only ever set to false here, and only when at least one complaint was
        // added; otherwise it keeps ReviewResult's default.
        if (CollectionUtil.isNotEmpty(reviewResult.getComplain())) {
            reviewResult.setLegal(false);
        }
        return reviewResult;
    }

    /**
     * Mirrors reviewParagraphAfter for the spacing before the paragraph, using the template's
     * before value and unit and the document's before values. The behaviour differs in a few
     * details, noted below.
     */
    private void reviewParagraphBefore(ExtractSettings formatExtract,
                                       SpacingProperty spacingProperty,
                                       ReviewResult reviewResult, int unit) {
        if (StringUtils.isEmpty(formatExtract.getParagraphBeforeUnit())) {
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingBeforeLine()),
                        formatNumber(formatExtract.getParagraphBefore())
                )) {
                    String mes = formatExtract.getParagraphBefore() +
                            ProgerssBarController.catch_("") +
                            spacingProperty.getSpacingBeforeLine() +
                            CorrectParagraphUtil.const_("");
                    // Unlike the after-spacing check, a unit-1 mismatch of the absolute value is
                    // added to the same message. This branch therefore produces at most one
                    // complaint, and a unit-1 match still returns without any complaint.
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                        if (unit == 1) {
                            if (Objects.equals(formatNumber(spacingProperty.getSpacingBefore()),
                                    formatNumber(
                                            formatExtract.getParagraphBefore())

                            )) {
                                return;
                            } else {
                                mes = mes + ProgerssBarController.catch_("") +
                                        spacingProperty
                                                .getSpacingBefore() + CorrectParagraphUtil
                                        .const_("");
                            }
                        } else {
                            // For other units the absolute value is only reported in the message,
                            // not compared.
                            mes = mes + ProgerssBarController.catch_("") +
                                    spacingProperty
                                            .getSpacingBefore() + CorrectParagraphUtil.const_("");
                        }
                    }
                    reviewResult.complain(ProgerssBarController.catch_(""), mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                // Only an absolute value is present; unit 1 compares it directly with the
                // template.
                if (unit == 1) {
                    if (!Objects.equals(
                            formatNumber(spacingProperty.getSpacingBefore()),
                            formatNumber(
                                    formatExtract.getParagraphBefore())

                    )) {
                        reviewResult.complain(CorrectParagraphUtil.const_(""),
                                formatExtract.getParagraphBefore()
                                        + ProgerssBarController.catch_("") +
                                        spacingProperty.getSpacingBefore()
                                        + CorrectParagraphUtil.const_(""));
                    }
                } else {
                    // For other units a complaint is added unless both the template and the actual
                    // value equal their fixed values.
                    if (!Objects.equals(
                            formatNumber(
                                    ProgerssBarController
                                            .catch_("")),
                            formatNumber(
                                    formatExtract.getParagraphBefore())
                    ) || !Objects
                            .equals(
                                    formatNumber(
                                            CorrectParagraphUtil.const_("")),
                                    formatNumber(
                                            spacingProperty.getSpacingBefore()))) {

                        reviewResult.complain(ProgerssBarController.catch_(""),
                                formatExtract.getParagraphBefore() +
                                        CorrectParagraphUtil.const_("") +
                                        spacingProperty.getSpacingBefore()
                                        + ProgerssBarController.catch_(""));
                    }
                }
            } else if (!Objects.equals(formatNumber(CorrectParagraphUtil.const_("")),
                    formatNumber(formatExtract.getParagraphBefore()))) {
                reviewResult.complain(ProgerssBarController.catch_(""),
                        formatExtract.getParagraphBefore() +
                                CorrectParagraphUtil.const_(""));
            }

        } else if (formatExtract.getParagraphBeforeUnit()
                .equals(ProgerssBarController.catch_("") )) {
            // In this unit branch the line-based value is preferred, and the number and unit text
            // are compared together.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingBeforeLine()) +
                                CorrectParagraphUtil.const_(
                                        ""),
                        formatNumber(formatExtract.getParagraphBefore()) + formatExtract
                                .getParagraphBeforeUnit()
                )) {

                    String mes = formatExtract.getParagraphBefore()
                            + formatExtract.getParagraphBeforeUnit()
                            + ProgerssBarController.catch_("")
                            + spacingProperty.getSpacingBeforeLine() +
                            CorrectParagraphUtil.const_("");
                    // An absolute value, if present, is added to the message; otherwise a special
                    // line value gets an extra note.
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {

                        mes = mes + ProgerssBarController.catch_("") +
                                spacingProperty.getSpacingBefore()
                                + CorrectParagraphUtil.const_("");
                    } else if (ProgerssBarController.catch_(
                            "")
                            .equals(spacingProperty.getSpacingBeforeLine())) {
                        mes = mes + CorrectParagraphUtil.const_("");
                    }
                    reviewResult.complain(ProgerssBarController.catch_(""), mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                // Only an absolute value is present; both sides must equal their fixed values to
                // avoid a complaint.
                if (!Objects.equals(
                        formatNumber(CorrectParagraphUtil.const_("")),
                        formatNumber(formatExtract.getParagraphBefore())
                ) || !Objects
                        .equals(
                                formatNumber(
                                        ProgerssBarController.catch_("")),
                                formatNumber(
                                        spacingProperty.getSpacingBefore()))) {

                    String mes = formatExtract.getParagraphBefore() +
                            formatExtract.getParagraphBeforeUnit()
                            + CorrectParagraphUtil.const_("");
                    if (ProgerssBarController.catch_("")
                            .equals(spacingProperty.getSpacingBefore())) {
                        mes = mes +
                                CorrectParagraphUtil.const_("");
                    } else {
                        mes = mes + spacingProperty.getSpacingBefore()
                                + ProgerssBarController.catch_("");
                    }
                    reviewResult.complain(CorrectParagraphUtil.const_(""),
                            mes);
                }
            } else if (!Objects.equals(
                    formatNumber(
                            ProgerssBarController.catch_("")),
                    formatNumber(formatExtract.getParagraphBefore()))) {
                reviewResult.complain(
                        CorrectParagraphUtil.const_(""),
                        formatExtract.getParagraphBefore() +
                                formatExtract.getParagraphBeforeUnit()
                                + ProgerssBarController.catch_(""));
            }
        } else if (formatExtract.getParagraphBeforeUnit()
                .equals(CorrectParagraphUtil.const_("") )) {
            // In this unit branch the absolute value is preferred, and the number and unit are
            // compared together.
            if (StringUtils.isNotEmpty(spacingProperty.getSpacingBefore())) {
                if (!Objects.equals(
                        formatNumber(spacingProperty.getSpacingBefore()) +
                                ProgerssBarController.catch_(
                                        ""),
                        formatNumber(formatExtract.getParagraphBefore()) + formatExtract
                                .getParagraphBeforeUnit()
                )) {

                    String mes = formatExtract.getParagraphBefore()
                            + formatExtract.getParagraphBeforeUnit()
                            + CorrectParagraphUtil.const_("")
                            + spacingProperty.getSpacingBefore()
                            + ProgerssBarController.catch_("");
                    if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {

                        mes = mes + CorrectParagraphUtil.const_("")
                                + spacingProperty.getSpacingBeforeLine()
                                + ProgerssBarController.catch_("");
                    } else if (CorrectParagraphUtil.const_("")
                            .equals(spacingProperty.getSpacingBefore())) {
                        mes = mes
                                + ProgerssBarController.catch_("");
                    }
                    reviewResult.complain(CorrectParagraphUtil.const_(""),
                            mes);
                }
            } else if (StringUtils.isNotEmpty(spacingProperty.getSpacingBeforeLine())) {
                if (!Objects.equals(
                        formatNumber(
                                ProgerssBarController.catch_("")),
                        formatNumber(formatExtract.getParagraphBefore())
                ) || !Objects
                        .equals(
                                formatNumber(
                                        CorrectParagraphUtil.const_("")),
                                formatNumber(
                                        spacingProperty.getSpacingBeforeLine()))) {

                    String mes = formatExtract.getParagraphBefore() +
                            formatExtract.getParagraphBeforeUnit()
                            + ProgerssBarController.catch_("");
                    if (CorrectParagraphUtil.const_("")
                            .equals(spacingProperty.getSpacingBeforeLine())) {
                        mes = mes +
                                ProgerssBarController.catch_("");

                    } else {
                        mes = mes + spacingProperty.getSpacingBeforeLine()
                                + CorrectParagraphUtil.const_("");
                    }
                    reviewResult.complain(ProgerssBarController.catch_(""),
                            mes);

                }
            } else if (!Objects.equals(
                    formatNumber(
                            CorrectParagraphUtil.const_("")),
                    formatNumber(formatExtract.getParagraphBefore()))) {
                reviewResult.complain(
                        ProgerssBarController.catch_(""),
                        formatExtract.getParagraphBefore() +
                                formatExtract.getParagraphBeforeUnit() +
                                CorrectParagraphUtil.const_(""));
            }

        }
    }



}
