/*
 * Holds the formatting a paragraph is set or checked against: a font part, a paragraph part, a
 * review code and two revision flags. The rule constructor copies values from extracted file
 * settings into those parts group by group. Each group runs only when the flag map holds the key
 * from ChapterConsistencyReview.native_ or SuspectedUtil.true_ that it tests, or when ruleRp is
 * true. Parts are created lazily on first write, so a part whose groups never run stays null.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.FontProp;
import com.garnedor.idp.style.review.comments.entity.prop.ParagraphProp;
import com.garnedor.idp.style.review.comments.util.SettingUtil;
import com.garnedor.idp.style.review.review.processor.ChapterConsistencyReview;
import com.garnedor.idp.style.util.SuspectedUtil;
import lombok.Data;

import java.util.Map;

/**
 * 段落设置类
 */
@Data
public class ParaSetting {
    /**
     * 是否进行排版
     */
    private boolean revision = true;


    /**
     * 是否已经排过版
     */
    private boolean revisionAlready;

    /**
     * 字体属性类
     */
    private FontProp fontProp;

    /**
     * 段落属性类
     */
    private ParagraphProp paragraphProp;

    /**
     * 审查编码类
     */
    private ReviewCode reviewCode;

    /**
     * Leaves the font part, paragraph part and review code null, with revision true and
     * revisionAlready false.
     */
    public ParaSetting() {
        revisionAlready = false;
    }

    /**
     * ruleSettingsFlags must not be null, and only its keys are tested, never its values.
     * fileSettings is read only inside groups that run, so with no matching key and ruleRp false
     * nothing is copied.
     */
    public ParaSetting(ExtractSettings fileSettings, Map<String, Object> ruleSettingsFlags, ReviewCode reviewCode, boolean ruleRp) {
        revisionAlready = false;
        this.reviewCode = reviewCode;
        // Font family, size, style, west font, alignment and left indent run when either key is
        // present. Paragraph-before, line height and right indent need the true_ key, and
        // paragraph-after and text indent need the native_ key. ruleRp turns every group on.
        if (ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            // Each font value is the result SettingUtil.getPriorityValue picks from the general
            // file value and its Zwbnr counterpart.
            this.getFontPropObj().setFontFamily(SettingUtil.getPriorityValue(fileSettings.getFontFamily(), fileSettings.getZwbnrFontFamily()));
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            this.getFontPropObj().setFontSize(SettingUtil.getPriorityValue(fileSettings.getFontSize(), fileSettings.getZwbnrFontSize()));
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            this.getFontPropObj().setFontStyle(SettingUtil.getPriorityValue(fileSettings.getFontStyle(), fileSettings.getZwbnrFontStyle()));
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleRp) {
            this.getFontPropObj().setWestFont(SettingUtil.getPriorityValue(fileSettings.getWestFont(), fileSettings.getZwbnrWestFont()));
        }
        if (ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            // Paragraph values are copied straight from the file settings, with no Zwbnr
            // alternative.
            this.getParagraphPropObj().setAlign(fileSettings.getAlign());
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleRp) {
            // Each spacing or indent value is copied in the same group as its unit, so the two
            // always come from the same settings.
            this.getParagraphPropObj().setParagraphBefore(fileSettings.getParagraphBefore());
            this.getParagraphPropObj().setParagraphBeforeUnit(fileSettings.getParagraphBeforeUnit());
        }
        if (ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            this.getParagraphPropObj().setParagraphAfter(fileSettings.getParagraphAfter());
            this.getParagraphPropObj().setParagraphAfterUnit(fileSettings.getParagraphAfterUnit());
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleRp) {
            this.getParagraphPropObj().setLineHeight(fileSettings.getLineHeight());
            this.getParagraphPropObj().setLineHeightVal(fileSettings.getLineHeightVal());
        }
        if (ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            this.getParagraphPropObj().setTextIndent(fileSettings.getTextIndent());
            this.getParagraphPropObj().setTextIndentVal(fileSettings.getTextIndentVal());
            this.getParagraphPropObj().setTextIndentUnit(fileSettings.getTextIndentUnit());
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleSettingsFlags.containsKey(ChapterConsistencyReview.native_("")) || ruleRp) {
            this.getParagraphPropObj().setLeftIndent(fileSettings.getLeftIndent());
            this.getParagraphPropObj().setLeftIndentUnit(fileSettings.getLeftIndentUnit());
        }
        if (ruleSettingsFlags.containsKey(SuspectedUtil.true_("")) || ruleRp) {
            this.getParagraphPropObj().setRightIndent(fileSettings.getRightIndent());
            this.getParagraphPropObj().setRightIndentUnit(fileSettings.getRightIndentUnit());
        }
    }

    /**
     * Creates the FontProp on first use and then reuses it, so successive setters in the
     * constructor fill one shared instance instead of replacing earlier values.
     */
    protected FontProp getFontPropObj() {
        if (null == this.fontProp) {
            this.fontProp = new FontProp();
        }
        return this.fontProp;
    }

    /**
     * Lazily creates the ParagraphProp in the same way, so groups that run in sequence add to one
     * object.
     */
    protected ParagraphProp getParagraphPropObj() {
        if (null == this.paragraphProp) {
            this.paragraphProp = new ParagraphProp();
        }
        return this.paragraphProp;
    }

    @Override
    public String toString() {
        // Joins both parts, the review code and both flags, alternating separators from
        // ChapterConsistencyReview.native_ and SuspectedUtil.true_. It reads through the plain
        // getters, so a part never created is printed as "null" and is not created here.
        return new StringBuilder().insert(0, ChapterConsistencyReview.native_(""))
                .append(getFontProp())
                .append(SuspectedUtil.true_(""))
                .append(getParagraphProp()).append(ChapterConsistencyReview.native_(""))
                .append(getReviewCode()).append(SuspectedUtil.true_("")).append(isRevision())
                .append(ChapterConsistencyReview.native_("")).append(isRevisionAlready())
                .append(SuspectedUtil.true_("")).toString();
    }

}
