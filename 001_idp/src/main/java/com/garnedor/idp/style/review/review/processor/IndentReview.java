/*
 * Checks a paragraph's measured indentation against the indentation rules in an ExtractSettings
 * and collects any mismatches as complaints in a ReviewResult. The review entry point picks at
 * most one of two special-indent checks, either first-line or hanging, by comparing the configured
 * text-indent kind with two fixed strings. It then always runs the left and right indent check.
 * All three checks follow the same scheme: parse each numeric string with Float.parseFloat, format
 * it with one shared DecimalFormat pattern, and compare the formatted strings. No state is kept
 * between calls; every check writes only into the ReviewResult passed in.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.util.ExportFileUtil;

import java.text.DecimalFormat;

/**
 * Holds no fields, so one instance can review any number of paragraphs. Each call builds its own
 * ReviewResult and DecimalFormat objects.
 */
public class IndentReview {

    /**
     * Entry point for one paragraph. It returns a fresh ReviewResult whose legal flag is set to
     * false only when at least one complaint was recorded. Otherwise the flag keeps whatever value
     * the ReviewResult constructor gave it.
     */
    public ReviewResult review(ExtractSettings extractSettings, SpacingProperty spacing) {
        ReviewResult result = new ReviewResult();
        // The first-line check runs only when the indent kind equals the string from
        // CronConCurrentHashMap.try_ and a value is configured. Requiring a non-empty
        // getTextIndentVal here is what lets both private checks call Float.parseFloat(val)
        // without their own empty test.
        if(StringUtils.isNotEmpty(extractSettings.getTextIndent())
                && CronConCurrentHashMap.try_("").equals(extractSettings.getTextIndent())
                && StringUtils.isNotEmpty(extractSettings.getTextIndentVal())){
            // The first-line and hanging checks are mutually exclusive because of the else-if. An
            // indent kind that matches neither string, or a missing value, skips both.
            reviewFirstLineIndent(extractSettings,spacing,result);
        }else if(StringUtils.isNotEmpty(extractSettings.getTextIndent())
                && ExportFileUtil.boolean_("").equals(extractSettings.getTextIndent())
                && StringUtils.isNotEmpty(extractSettings.getTextIndentVal())){
            // Chosen when the indent kind instead equals the string from ExportFileUtil.boolean_.
            reviewHangingIndent(extractSettings,spacing,result);
        }
        // Runs whatever the special-indent outcome is, so complaints from both checks build up in
        // the same result.
        reviewIndent(extractSettings, spacing,result);
        // The legal flag depends only on the complaint count. A check that finds nothing wrong
        // leaves the list untouched and does not affect the flag.
        if(result.getComplain().size()>0){
            result.setLegal(false);
        }
        return result;
    }

    /**
     * Compares the configured left and right indents with the paragraph's two measured forms, a
     * character-based one and a plain one. Each side is skipped when its configured indent is
     * empty. The configured unit decides which measured form is compared. Float.parseFloat throws
     * NumberFormatException on any non-numeric configured or measured value, and nothing here
     * catches it.
     */
    public void reviewIndent(ExtractSettings extractSettings, SpacingProperty spacing,ReviewResult result) {
        // One pattern formats both the configured and the measured numbers, so values that differ
        // only in how they are written compare equal. For example, "2" and "2.0" both parse to
        // 2.0f and so format to the same string.
        DecimalFormat df = new DecimalFormat(CronConCurrentHashMap.try_(""));
        String leftUnit = extractSettings.getLeftIndentUnit();
        if(StringUtils.isNotEmpty(extractSettings.getLeftIndent())){
            // With no unit configured, a match against either measured form is accepted.
            if(StringUtils.isEmpty(leftUnit)){
                if(StringUtils.isNotEmpty(spacing.getIndentFromLeftChar())
                        || StringUtils.isNotEmpty(spacing.getIndentFromLeft())){
                    // A missing measurement is replaced by a fixed string from
                    // ExportFileUtil.boolean_ rather than left null. This lets the equals calls
                    // below run without null checks.
                    String leftChar = StringUtils.isEmpty(spacing.getIndentFromLeftChar())
                            ? ExportFileUtil.boolean_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromLeftChar()));
                    String left = StringUtils.isEmpty(spacing.getIndentFromLeft())
                            ? CronConCurrentHashMap.try_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromLeft()));
                    String leftVal = df.format(Float.parseFloat(extractSettings.getLeftIndent()));
                    // A complaint is raised only when the configured value matches neither
                    // measured form. Which message is used depends on which measurements exist.
                    if(!leftVal.equals(leftChar) && !leftVal.equals(left)){
                        if(StringUtils.isNotEmpty(spacing.getIndentFromLeftChar())
                                && StringUtils.isNotEmpty(spacing.getIndentFromLeft())){
                            // Both measured forms are present, so the message quotes the
                            // configured value and both measured values, each reformatted.
                            result.complain(ExportFileUtil.boolean_(""), extractSettings.getLeftIndent()+
                                    CronConCurrentHashMap.try_("")+df.format(Float.parseFloat(spacing.getIndentFromLeftChar()))+ExportFileUtil.boolean_("")+
                                    df.format(Float.parseFloat(spacing.getIndentFromLeft()))+CronConCurrentHashMap.try_(""));
                        }else if(StringUtils.isNotEmpty(spacing.getIndentFromLeftChar())){
                            result.complain(ExportFileUtil.boolean_(""), extractSettings.getLeftIndent()+
                                    CronConCurrentHashMap.try_("")+df.format(Float.parseFloat(spacing.getIndentFromLeftChar()))+ExportFileUtil.boolean_(""));
                        }else if(StringUtils.isNotEmpty(spacing.getIndentFromLeft())){
                            result.complain(CronConCurrentHashMap.try_(""), extractSettings.getLeftIndent()+
                                    ExportFileUtil.boolean_("")+df.format(Float.parseFloat(spacing.getIndentFromLeft()))+CronConCurrentHashMap.try_(""));
                        }
                    }
                }else{
                    // No left measurement exists at all. The configured value is compared raw, not
                    // formatted, against a fixed string, and any other value is reported.
                    if(!ExportFileUtil.boolean_("").equals(extractSettings.getLeftIndent())){
                        result.complain(CronConCurrentHashMap.try_(""), extractSettings.getLeftIndent()+ExportFileUtil.boolean_(""));
                    }
                }
            } else {
                // A unit is configured here, so leftUnit is non-empty. Calling equals on it below
                // cannot throw a NullPointerException.
                String leftVal = df.format(Float.parseFloat(extractSettings.getLeftIndent()));
                if(StringUtils.isNotEmpty(spacing.getIndentFromLeftChar()) || StringUtils.isNotEmpty(spacing.getIndentFromLeft())){
                    String leftChar = StringUtils.isEmpty(spacing.getIndentFromLeftChar())
                            ? CronConCurrentHashMap.try_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromLeftChar()));
                    String left = StringUtils.isEmpty(spacing.getIndentFromLeft())
                            ? ExportFileUtil.boolean_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromLeft()));
                    // When the unit equals the string from CronConCurrentHashMap.try_, the plain
                    // measurement is used if present, and the character measurement otherwise.
                    if(leftUnit.equals(CronConCurrentHashMap.try_(""))){
                        if(StringUtils.isEmpty(spacing.getIndentFromLeft())){
                            // With ||, no complaint is raised only when leftVal equals both
                            // leftChar and the fixed string. Any difference from either one
                            // produces a complaint.
                            if(!leftVal.equals(leftChar) || !leftVal.equals(ExportFileUtil.boolean_(""))){
                                result.complain(CronConCurrentHashMap.try_(""), leftVal+leftUnit+ExportFileUtil.boolean_("")+
                                        leftChar+CronConCurrentHashMap.try_(""));
                            }
                        } else{
                            // The plain measurement is present, so only an exact match of
                            // formatted strings avoids a complaint.
                            if(!leftVal.equals(left)){
                                result.complain(ExportFileUtil.boolean_(""), leftVal+leftUnit+
                                        CronConCurrentHashMap.try_("")+left+ExportFileUtil.boolean_(""));
                            }
                        }
                    } else{
                        // For any other unit the preference is reversed: the character measurement
                        // is used when present, and the plain measurement otherwise.
                        if(StringUtils.isEmpty(spacing.getIndentFromLeftChar())){
                            // Same double condition as the branch above, here tested against the
                            // plain value and a fixed string.
                            if(!leftVal.equals(left) || !leftVal.equals(CronConCurrentHashMap.try_(""))){
                                result.complain(ExportFileUtil.boolean_(""), leftVal+leftUnit+
                                        CronConCurrentHashMap.try_("")+left+ExportFileUtil.boolean_(""));
                            }
                        } else{
                            if(!leftVal.equals(leftChar)){
                                result.complain(CronConCurrentHashMap.try_(""), leftVal+leftUnit+
                                        ExportFileUtil.boolean_("")+leftChar+CronConCurrentHashMap.try_(""));
                            }
                        }
                    }
                }else{
                    // No left measurement exists. The raw configured string, not leftVal, is
                    // compared with the fixed string, while the message quotes the formatted
                    // leftVal followed by the unit.
                    if(!ExportFileUtil.boolean_("").equals(extractSettings.getLeftIndent())){
                        result.complain(CronConCurrentHashMap.try_(""), leftVal+leftUnit+ExportFileUtil.boolean_(""));
                    }
                }
            }
        }
        // The right indent is checked after the left one and mirrors its structure. Left-side
        // complaints are already recorded by the time the right side runs.
        String  rightUnit = extractSettings.getRightIndentUnit();
        if(StringUtils.isNotEmpty(extractSettings.getRightIndent())){
            // With no right unit configured, a match against either measured right form is
            // accepted.
            if(StringUtils.isEmpty(rightUnit)){
                if(StringUtils.isNotEmpty(spacing.getIndentFromRightChar())
                        || StringUtils.isNotEmpty(spacing.getIndentFromRight())){
                    // Missing measurements are replaced by fixed strings. The fallback sources are
                    // swapped compared with the left-side code at the same position.
                    String rightChar = StringUtils.isEmpty(spacing.getIndentFromRightChar())
                            ? CronConCurrentHashMap.try_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromRightChar()));
                    String right = StringUtils.isEmpty(spacing.getIndentFromRight())
                            ? ExportFileUtil.boolean_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromRight()));
                    String rightVal = df.format(Float.parseFloat(extractSettings.getRightIndent()));
                    // A match ends the whole method. This works only because the right-side check
                    // is the last block; any code added after it would be skipped on a match.
                    if(rightVal.equals(rightChar) || rightVal.equals(right)){
                        return;
                    }
                    // Same message selection as the left side: it quotes every measured form that
                    // exists.
                    if(StringUtils.isNotEmpty(spacing.getIndentFromRightChar())
                            && StringUtils.isNotEmpty(spacing.getIndentFromRight())){
                        result.complain(CronConCurrentHashMap.try_(""), extractSettings.getRightIndent()+
                                ExportFileUtil.boolean_("")+df.format(Float.parseFloat(spacing.getIndentFromRightChar()))+CronConCurrentHashMap.try_("")+
                                df.format(Float.parseFloat(spacing.getIndentFromRight()))+ExportFileUtil.boolean_(""));
                    }else if(StringUtils.isNotEmpty(spacing.getIndentFromRightChar())){
                        result.complain(CronConCurrentHashMap.try_(""), extractSettings.getRightIndent()+
                                ExportFileUtil.boolean_("")+df.format(Float.parseFloat(spacing.getIndentFromRightChar()))+CronConCurrentHashMap.try_(""));
                    }else if(StringUtils.isNotEmpty(spacing.getIndentFromRight())){
                        result.complain(ExportFileUtil.boolean_(""), extractSettings.getRightIndent()+
                                CronConCurrentHashMap.try_("")+df.format(Float.parseFloat(spacing.getIndentFromRight()))+ExportFileUtil.boolean_(""));
                    }else{
                        // Reached only if neither measured form is present. The enclosing
                        // condition requires at least one of them.
                        result.complain(CronConCurrentHashMap.try_(""), extractSettings.getRightIndent()+
                                ExportFileUtil.boolean_(""));
                    }
                }
                else{
                    // No right measurement exists. The raw configured value is compared with the
                    // string from CronConCurrentHashMap.try_, whereas the left side used
                    // ExportFileUtil.boolean_.
                    if(!CronConCurrentHashMap.try_("").equals(extractSettings.getRightIndent())){
                        result.complain(ExportFileUtil.boolean_(""), extractSettings.getRightIndent()+
                                CronConCurrentHashMap.try_(""));
                    }
                }
            } else {
                // rightVal is formatted before the measurement test, so a non-numeric configured
                // right indent throws on every path through this branch.
                String rightVal = df.format(Float.parseFloat(extractSettings.getRightIndent()));
                if(StringUtils.isNotEmpty(spacing.getIndentFromRightChar()) || StringUtils.isNotEmpty(spacing.getIndentFromRight())){
                    String rightChar = StringUtils.isEmpty(spacing.getIndentFromRightChar())
                            ? ExportFileUtil.boolean_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromRightChar()));
                    String right = StringUtils.isEmpty(spacing.getIndentFromRight())
                            ? CronConCurrentHashMap.try_("")
                            : df.format(Float.parseFloat(spacing.getIndentFromRight()));
                    // When the unit equals the string from ExportFileUtil.boolean_, the plain
                    // measurement is used if present, and the character measurement otherwise.
                    // This mirrors the left side with the string sources swapped.
                    if(rightUnit.equals(ExportFileUtil.boolean_(""))){
                        if(StringUtils.isEmpty(spacing.getIndentFromRight())){
                            // No complaint only when rightVal equals both rightChar and the fixed
                            // string.
                            if(!rightVal.equals(rightChar) || !rightVal.equals(CronConCurrentHashMap.try_(""))){
                                result.complain(ExportFileUtil.boolean_(""), rightVal+rightUnit+
                                        CronConCurrentHashMap.try_("")+rightChar+ExportFileUtil.boolean_(""));
                            }} else{
                            if(!rightVal.equals(right)){
                                result.complain(CronConCurrentHashMap.try_(""), rightVal+rightUnit+
                                        ExportFileUtil.boolean_("")+right+CronConCurrentHashMap.try_(""));
                            }
                        }
                    } else{
                        // Other units use the character measurement when present, and the plain
                        // measurement otherwise.
                        if(StringUtils.isEmpty(spacing.getIndentFromRightChar())){
                            if(!rightVal.equals(right) || !rightVal.equals(ExportFileUtil.boolean_(""))){
                                result.complain(CronConCurrentHashMap.try_(""), rightVal+rightUnit+
                                        ExportFileUtil.boolean_("")+right+CronConCurrentHashMap.try_(""));
                            }
                        } else{
                            // An exact string match with the formatted character measurement is
                            // the only way to avoid a complaint here.
                            if(!rightVal.equals(rightChar)){
                                result.complain(ExportFileUtil.boolean_(""), rightVal+rightUnit+
                                        CronConCurrentHashMap.try_("")+rightChar+ExportFileUtil.boolean_(""));
                            }
                        }
                    }
                }else{
                    // No right measurement exists. The raw configured value is compared with a
                    // fixed string, and the message quotes the formatted value and unit.
                    if(!CronConCurrentHashMap.try_("").equals(extractSettings.getRightIndent())){
                        result.complain(ExportFileUtil.boolean_(""), rightVal+rightUnit+CronConCurrentHashMap.try_(""));
                    }
                }
            }
        }
    }

    // Checks the configured first-line indent against the paragraph's first-line/hanging values
    private void reviewFirstLineIndent(ExtractSettings extractSettings, SpacingProperty spacing,ReviewResult result) {
        // val is never empty on entry, because review checks getTextIndentVal first. parseFloat
        // can therefore only fail on a non-numeric string.
        String val = extractSettings.getTextIndentVal();
        String unit = extractSettings.getTextIndentUnit();
        // Each special indent is read in two measured forms. The complaint texts quote whichever
        // of the paired forms are present.
        String firstLine = spacing.getFirstLine();
        String firstLineCm = spacing.getFirstLineCm();
        String hanging = spacing.getHanging();
        String hangingCm = spacing.getHangingCm();
        // Built per call with the same pattern source as reviewIndent, so formatted values compare
        // consistently across both methods.
        DecimalFormat df = new DecimalFormat(CronConCurrentHashMap.try_(""));
        // With no unit, any match against either first-line form is accepted.
        if(StringUtils.isEmpty(unit)){
            // No first-line indent was measured, so the paragraph always fails this check. The
            // branches below only choose a message, mentioning any hanging indent that was found
            // instead.
            if(StringUtils.isEmpty(firstLine) && StringUtils.isEmpty(firstLineCm)){
                if(StringUtils.isNotEmpty(hanging) && StringUtils.isNotEmpty(hangingCm)){
                    result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(val))+ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(hanging))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hangingCm))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(hanging)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(val))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hanging))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(hangingCm)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(val))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hangingCm))+ExportFileUtil.boolean_(""));
                }else{
                    // Neither a first-line nor a hanging indent is present, so the message quotes
                    // only the configured value.
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(val))+CronConCurrentHashMap.try_(""));
                }
            } else{
                // Missing forms get fixed fallback strings so that the comparison below never sees
                // null.
                String first = StringUtils.isEmpty(firstLine)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(firstLine));
                String firstCm = StringUtils.isEmpty(firstLineCm)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(firstLineCm));
                // Because review guarantees a non-empty val, the fallback on the left of this
                // ternary does not take effect when called from review.
                String value = StringUtils.isEmpty(val)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(val));
                // A complaint is raised only when the value matches neither measured form. Both
                // forms are absent only in the branch above, so one of the three messages always
                // applies.
                if(!value.equals(first) && !value.equals(firstCm)){
                    if(StringUtils.isNotEmpty(firstLineCm) && StringUtils.isNotEmpty(firstLine)){
                        result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+
                                CronConCurrentHashMap.try_("")+first+ExportFileUtil.boolean_("")+firstCm+CronConCurrentHashMap.try_(""));
                    }else if(StringUtils.isNotEmpty(firstLine)){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+value+
                                ExportFileUtil.boolean_("")+first+CronConCurrentHashMap.try_(""));
                    }else if(StringUtils.isNotEmpty(firstLineCm)){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+value+
                                ExportFileUtil.boolean_("")+firstCm+CronConCurrentHashMap.try_(""));
                    }
                }
            }
        } else {
            // With a unit configured and no first-line indent measured, the outcome depends on
            // whether a hanging indent exists.
            if(StringUtils.isEmpty(firstLine) && StringUtils.isEmpty(firstLineCm)){
                if(StringUtils.isNotEmpty(hanging) && StringUtils.isNotEmpty(hangingCm)){
                    // A hanging indent was found where a first-line one was expected. The message
                    // quotes the value with its unit and the hanging measurements.
                    result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(val))+unit+ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(hanging))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hangingCm))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(hanging)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(val))+unit+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hanging))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(hangingCm)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(val))+unit+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(hangingCm))+ExportFileUtil.boolean_(""));
                }else{
                    // No indent of either kind was found. A complaint is raised only when the
                    // formatted configured value differs from a fixed string.
                    String v = df.format(Float.parseFloat(val));
                    if(!v.equals(CronConCurrentHashMap.try_(""))){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                                df.format(Float.parseFloat(val))+unit+ExportFileUtil.boolean_(""));
                    }
                }
            } else{
                // The fallback sources for each form are swapped compared with the no-unit branch
                // above.
                String first = StringUtils.isEmpty(firstLine)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(firstLine));
                String firstCm = StringUtils.isEmpty(firstLineCm)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(firstLineCm));
                String value = StringUtils.isEmpty(val)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(val));
                // When the unit equals the string from ExportFileUtil.boolean_, only the second
                // measured form decides the result. If that form is missing, its fallback string
                // is compared and the first form is quoted in the message.
                if(unit.equals(ExportFileUtil.boolean_(""))){
                    if(!value.equals(firstCm)){
                        if(StringUtils.isEmpty(firstLineCm)){
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+first+ExportFileUtil.boolean_(""));
                        }else{
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+firstCm+ExportFileUtil.boolean_(""));
                        }
                    }
                } else{
                    // Any other unit is compared only with the first measured form. If that form
                    // is missing, the message quotes the second one.
                    if(!value.equals(first)){
                        if(StringUtils.isEmpty(firstLine)){
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+firstCm+ExportFileUtil.boolean_(""));
                        }else{
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+first+ExportFileUtil.boolean_(""));
                        }
                    }
                }
            }
        }
    }

    // Checks the configured hanging indent against the paragraph's hanging/first-line values
    private void reviewHangingIndent(ExtractSettings extractSettings, SpacingProperty spacing,ReviewResult result) {
        // Same setup as reviewFirstLineIndent with the roles of first-line and hanging swapped.
        // val is again non-empty on entry.
        String val = extractSettings.getTextIndentVal();
        String unit = extractSettings.getTextIndentUnit();
        String firstLine = spacing.getFirstLine();
        String firstLineCm = spacing.getFirstLineCm();
        String hanging = spacing.getHanging();
        String hangingCm = spacing.getHangingCm();
        // Uses the same pattern source, so formatted values from all three checks are comparable.
        DecimalFormat df = new DecimalFormat(CronConCurrentHashMap.try_(""));
        // With no unit, a match against either hanging form is accepted.
        if(StringUtils.isEmpty(unit)){
            // No hanging indent was measured, so the check always fails. The message mentions any
            // first-line indent found instead.
            if(StringUtils.isEmpty(hanging) && StringUtils.isEmpty(hangingCm)){
                if(StringUtils.isNotEmpty(firstLine) && StringUtils.isNotEmpty(firstLineCm)){
                    // These messages embed val exactly as configured, while the measured values
                    // are formatted. The two may therefore be written with different precision in
                    // the same text.
                    result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                            val+ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(firstLine))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLineCm))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(firstLine)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            val+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLine))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(firstLineCm)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            val+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLineCm))+ExportFileUtil.boolean_(""));
                }else{
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            val+CronConCurrentHashMap.try_(""));
                }
            } else{
                // Missing hanging forms get fixed fallback strings so the equals calls stay free
                // of null checks.
                String h = StringUtils.isEmpty(hanging)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(hanging));
                String hangingC = StringUtils.isEmpty(hangingCm)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(hangingCm));
                String value = StringUtils.isEmpty(val)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(val));
                // A complaint is raised only if the formatted value matches neither hanging form.
                if(!value.equals(h) && !value.equals(hangingC)){
                    if(StringUtils.isNotEmpty(hanging) && StringUtils.isNotEmpty(hangingCm)){
                        result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+
                                CronConCurrentHashMap.try_("")+h+ExportFileUtil.boolean_("")+
                                hangingC+CronConCurrentHashMap.try_(""));
                    }else if(StringUtils.isNotEmpty(hanging)){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+value+
                                ExportFileUtil.boolean_("")+h+CronConCurrentHashMap.try_(""));
                    }else if(StringUtils.isNotEmpty(hangingCm)){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+value+
                                ExportFileUtil.boolean_("")+hangingC+CronConCurrentHashMap.try_(""));
                    }
                }
            }
        } else {
            // With a unit configured and no hanging indent measured, any first-line indent present
            // produces a complaint.
            if(StringUtils.isEmpty(hanging) && StringUtils.isEmpty(hangingCm)){
                if(StringUtils.isNotEmpty(firstLine) && StringUtils.isNotEmpty(firstLineCm)){
                    result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                            val+unit+ExportFileUtil.boolean_("")+
                            df.format(Float.parseFloat(firstLine))+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLineCm))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(firstLine)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            val+unit+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLine))+ExportFileUtil.boolean_(""));
                }else if(StringUtils.isNotEmpty(firstLineCm)){
                    result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+
                            val+unit+CronConCurrentHashMap.try_("")+
                            df.format(Float.parseFloat(firstLineCm))+ExportFileUtil.boolean_(""));
                }else{
                    // Neither indent kind is present. The formatted value is compared with a fixed
                    // string, but the message quotes the raw val with its unit.
                    String value = df.format(Float.parseFloat(val));
                    if(!value.equals(CronConCurrentHashMap.try_(""))){
                        result.complain(ExportFileUtil.boolean_(""), CronConCurrentHashMap.try_("")+
                                val+unit+ExportFileUtil.boolean_(""));
                    }
                }
            } else{
                // As in reviewFirstLineIndent, the fallback sources are swapped compared with the
                // no-unit branch.
                String h = StringUtils.isEmpty(hanging)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(hanging));
                String hangingC = StringUtils.isEmpty(hangingCm)
                        ? ExportFileUtil.boolean_("")
                        : df.format(Float.parseFloat(hangingCm));
                String value = StringUtils.isEmpty(val)
                        ? CronConCurrentHashMap.try_("")
                        : df.format(Float.parseFloat(val));
                // When the unit equals the string from ExportFileUtil.boolean_, only the second
                // hanging form is compared. The first form is quoted in the message when the
                // second is missing.
                if(unit.equals(ExportFileUtil.boolean_(""))){
                    if(!value.equals(hangingC)){
                        if(StringUtils.isEmpty(hangingCm)){
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+h+ExportFileUtil.boolean_(""));
                        }else{
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+hangingC+ExportFileUtil.boolean_(""));
                        }
                    }
                } else{
                    // For any other unit only the first hanging form is compared. The message
                    // falls back to the second form when the first is empty.
                    if(!value.equals(h)){
                        if(StringUtils.isEmpty(hanging)){
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+hangingC+ExportFileUtil.boolean_(""));
                        }else{
                            result.complain(CronConCurrentHashMap.try_(""), ExportFileUtil.boolean_("")+value+unit+
                                    CronConCurrentHashMap.try_("")+h+ExportFileUtil.boolean_(""));
                        }
                    }
                }
            }
        }
    }

}
