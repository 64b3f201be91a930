/*
 * Builds the style settings used to check a table from extracted settings: border lines, the
 * title's font, paragraph and border style, empty-cell text, header repeat and a forced cell
 * alignment. The constructor copies each value only when ruleConfig contains the key for that
 * value's group or isLocationChapter is true, then builds a separate TableSetting for the title,
 * falling back to other values when the title-specific ones are blank. At check time
 * setNoColumnAlignToStyle and resetNoColumnAlign work as a pair over the shared alignCache,
 * paraStatus and needResetAlign fields: the first saves the paragraph's align and forces
 * noColumnAlign, the second puts the saved state back.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.comments.entity.prop.TableBorderProp;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.util.Map;

/**
 * 表格配置
 */
public class TableSetting extends ParaSetting {
    /**
     * Created lazily by ensureBorderProp; stays null when no border group is enabled in the
     * constructor, so callers of getTableBorderProp must handle null.
     */
    private TableBorderProp tableBorderProp;
    /**
     * A second TableSetting holding the title's style; it is built with the no-arg constructor, so
     * its own tableTitleSetting is null and nesting stops at one level.
     */
    private TableSetting tableTitleSetting;
    /**
     * The align value written onto the paragraph while noColumnAlignEnabled is true; the
     * constructor also copies it to the title setting.
     */
    private String noColumnAlign;
    /**
     * The paragraph align saved by setNoColumnAlignToStyle and written back by resetNoColumnAlign;
     * null when no save is pending.
     */
    private String alignCache;
    /**
     * Stays null unless the source text was non-blank when the constructor ran.
     */
    private String emptyCellContent;
    private String repeatHeader;
    private boolean noColumnAlignEnabled = false;
    /**
     * True when there was no paragraph prop before the align was forced, so the reset clears the
     * prop instead of restoring an align.
     */
    private boolean paraStatus;
    /**
     * Set by setNoColumnAlignToStyle and cleared by resetNoColumnAlign, so a reset without a
     * preceding save does nothing.
     */
    private boolean needResetAlign = false;


    /**
     *  TableSetting
     */
    public TableSetting() {}


    /**
     * 表格配置
     *
     * @param extractSettings extractSettings
     * @param ruleConfig ruleConfig
     * @param code code
     * @param isLocationChapter isLocationChapter
     */
    public TableSetting(ExtractSettings extractSettings, Map<String, Object> ruleConfig,
        ReviewCode code, boolean isLocationChapter) {
        // The parent sets up the inherited paragraph and font settings first; TableTitleSetting
        // later reads only extractSettings and this class's own fields.
        super(extractSettings, ruleConfig, code, isLocationChapter);
        // Both parts must hold: the rule group or chapter flag is on and the text is non-blank; a
        // blank value leaves emptyCellContent null rather than empty.
        if ((ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter)
            && StringUtils.isNotBlank(extractSettings.getZwnrEmptyChapter())) {
            this.emptyCellContent = extractSettings.getZwnrEmptyChapter();
        }
        // Each border side copies its style and width together under one condition, and the sides
        // alternate between the keys from DealTypeface.throws_ and ListNumPr.extends_; if no
        // condition holds, ensureBorderProp is never called and tableBorderProp stays null.
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            this.ensureBorderProp().setTopBorderStyle(extractSettings.getZwbbkOuterTopBorderStyle());
            this.ensureBorderProp().setTopBorderWidth(extractSettings.getZwbbkOuterTopBorderWidth());
        }
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            this.ensureBorderProp().setBottomBorderStyle(extractSettings.getZwbbkOuterBottomBorderStyle());
            this.ensureBorderProp().setBottomBorderWidth(
                extractSettings.getZwbbkOuterBottomBorderWidth());
        }
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            this.ensureBorderProp().setLeftBorderStyle(extractSettings.getZwbbkOuterLeftBorderStyle());
            this.ensureBorderProp().setLeftBorderWidth(extractSettings.getZwbbkOuterLeftBorderWidth());
        }
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            this.ensureBorderProp().setRightBorderStyle(extractSettings.getZwbbkOuterRightBorderStyle());
            this.ensureBorderProp().setRightBorderWidth(extractSettings.getZwbbkOuterRightBorderWidth());
        }
        // The inner lines between rows (H) and between columns (V) are kept in the same
        // TableBorderProp as the outer edges.
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            this.ensureBorderProp().setInnerHBorderStyle(extractSettings.getZwbbkInnerHBorderStyle());
            this.ensureBorderProp().setInnerHBorderWidth(extractSettings.getZwbbkInnerHBorderWidth());
        }
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            this.ensureBorderProp().setInnerVBorderStyle(extractSettings.getZwbbkInnerVBorderStyle());
            this.ensureBorderProp().setInnerVBorderWidth(extractSettings.getZwbbkInnerVBorderWidth());
        }

        // Computed without checking ruleConfig, so the forced-align switch follows the extracted
        // value even when no rule group is enabled; equals is called on the DealTypeface.throws_
        // result, so a null extracted value just gives false.
        this.noColumnAlignEnabled = DealTypeface.throws_("").equals(extractSettings.getZwbbtTableNoAlignEnable());
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            this.noColumnAlign = extractSettings.getZwbbtTableNoAlign();
        }
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            this.repeatHeader = extractSettings.getRepeatHeader();
        }
        // Must stay after the noColumnAlign steps above, because TableTitleSetting copies
        // noColumnAlignEnabled and noColumnAlign from this object into the title.
        this.tableTitleSetting = TableTitleSetting(extractSettings, ruleConfig, ReviewCode.getByElementCode(code.getElementCode()), isLocationChapter);
    }


    /**
     * 创建tableBorderProp
     *
     * @return TableBorderProp
     */
    private TableBorderProp ensureBorderProp() {
        // Created on first use so that any single enabled side is enough to produce a border
        // object; later calls reuse and keep filling the same instance.
        if (this.tableBorderProp == null) {
            this.tableBorderProp = new TableBorderProp();
        }
        return this.tableBorderProp;
    }


     /**
     * 配置表格标题样式
     *
     * @param extractSettings extractSettings
     * @param ruleConfig ruleConfig
     * @param code code
     * @param isLocationChapter bool
     * @return TableSetting
     */
    public TableSetting TableTitleSetting(ExtractSettings extractSettings, Map<String, Object> ruleConfig,
        ReviewCode code, boolean isLocationChapter) {
        // The no-arg constructor is used because calling the full constructor here would build a
        // title for the title, over and over.
        TableSetting tableTitleSetting = new TableSetting();
        // The title-specific font values are used as a set: only when all four are blank does the
        // title take the body-content font values. For example, if only the title west font is
        // filled, the else branch runs and the three blank title values are copied as they are,
        // not replaced by the body-content ones.
        if (StringUtils.isBlank(extractSettings.getZwbbtFontSize()) &&
            StringUtils.isBlank(extractSettings.getZwbbtFontStyle()) &&
            StringUtils.isBlank(extractSettings.getZwbbtFontFamily()) &&
            StringUtils.isBlank(extractSettings.getZwbbtWestFont())) {
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontFamily(extractSettings.getZwbnrFontFamily());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontSize(extractSettings.getZwbnrFontSize());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontStyle(extractSettings.getZwbnrFontStyle());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setWestFont(extractSettings.getZwbnrWestFont());
            }
        } else {
            // Same gating as the fallback branch, so a given font attribute is enabled by the same
            // key whichever source it comes from.
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontFamily(extractSettings.getZwbbtFontFamily());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontSize(extractSettings.getZwbbtFontSize());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setFontStyle(extractSettings.getZwbbtFontStyle());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.getFontPropObj().setWestFont(extractSettings.getZwbbtWestFont());
            }
        }

        // The title's paragraph values are copied without any blank check or fallback, unlike the
        // font and border values.
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setAlign(extractSettings.getZwbbtTableTitleAlign());
        }
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setParagraphBefore(extractSettings.getParagraphBefore());
            tableTitleSetting.getParagraphPropObj().setParagraphBeforeUnit(extractSettings.getParagraphBeforeUnit());
        }
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setParagraphAfter(extractSettings.getParagraphAfter());
            tableTitleSetting.getParagraphPropObj().setParagraphAfterUnit(extractSettings.getParagraphAfterUnit());
        }
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setLineHeight(extractSettings.getLineHeight());
            tableTitleSetting.getParagraphPropObj().setLineHeightVal(extractSettings.getLineHeightVal());
        }
        if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setTextIndent(extractSettings.getTextIndent());
            tableTitleSetting.getParagraphPropObj().setTextIndentVal(extractSettings.getTextIndentVal());
            tableTitleSetting.getParagraphPropObj().setTextIndentUnit(extractSettings.getTextIndentUnit());
        }
        // Left indent is copied when either key is present, while each other paragraph group
        // depends on just one of them.
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setLeftIndent(extractSettings.getLeftIndent());
            tableTitleSetting.getParagraphPropObj().setLeftIndentUnit(extractSettings.getLeftIndentUnit());
        }
        if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
            tableTitleSetting.getParagraphPropObj().setRightIndent(extractSettings.getRightIndent());
            tableTitleSetting.getParagraphPropObj().setRightIndentUnit(extractSettings.getRightIndentUnit());
        }

        // Five title border styles decide the branch; their widths and any inner horizontal value
        // are not checked. Only when all five are blank does the title borrow the table's own
        // borders.
        if (StringUtils.isBlank(extractSettings.getZwbbkbtOuterTopBorderStyle()) &&
            StringUtils.isBlank(extractSettings.getZwbbkbtOuterBottomBorderStyle()) &&
            StringUtils.isBlank(extractSettings.getZwbbkbtOuterLeftBorderStyle()) &&
            StringUtils.isBlank(extractSettings.getZwbbkbtOuterRightBorderStyle()) &&
            StringUtils.isBlank(extractSettings.getZwbbkbtInnerVBorderStyle())) {
            // In this fallback the outer bottom border of the table is not used; the title's
            // bottom edge takes the table's inner horizontal line instead.
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setTopBorderStyle(extractSettings.getZwbbkOuterTopBorderStyle());
                tableTitleSetting.ensureBorderProp().setTopBorderWidth(extractSettings.getZwbbkOuterTopBorderWidth());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setLeftBorderStyle(extractSettings.getZwbbkOuterLeftBorderStyle());
                tableTitleSetting.ensureBorderProp().setLeftBorderWidth(extractSettings.getZwbbkOuterLeftBorderWidth());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setRightBorderStyle(extractSettings.getZwbbkOuterRightBorderStyle());
                tableTitleSetting.ensureBorderProp().setRightBorderWidth(extractSettings.getZwbbkOuterRightBorderWidth());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setBottomBorderStyle(extractSettings.getZwbbkInnerHBorderStyle());
                tableTitleSetting.ensureBorderProp().setBottomBorderWidth(extractSettings.getZwbbkInnerHBorderWidth());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setInnerVBorderStyle(extractSettings.getZwbbkInnerVBorderStyle());
                tableTitleSetting.ensureBorderProp().setInnerVBorderWidth(extractSettings.getZwbbkInnerVBorderWidth());
            }
        } else {
            // The title's own five border values; no inner horizontal line is set on the title in
            // this branch.
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setTopBorderStyle(extractSettings.getZwbbkbtOuterTopBorderStyle());
                tableTitleSetting.ensureBorderProp().setTopBorderWidth(extractSettings.getZwbbkbtOuterTopBorderWidth());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setBottomBorderStyle(extractSettings.getZwbbkbtOuterBottomBorderStyle());
                tableTitleSetting.ensureBorderProp().setBottomBorderWidth(extractSettings.getZwbbkbtOuterBottomBorderWidth());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setLeftBorderStyle(extractSettings.getZwbbkbtOuterLeftBorderStyle());
                tableTitleSetting.ensureBorderProp().setLeftBorderWidth(extractSettings.getZwbbkbtOuterLeftBorderWidth());
            }
            if (ruleConfig.containsKey(ListNumPr.extends_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setRightBorderStyle(extractSettings.getZwbbkbtOuterRightBorderStyle());
                tableTitleSetting.ensureBorderProp().setRightBorderWidth(extractSettings.getZwbbkbtOuterRightBorderWidth());
            }
            if (ruleConfig.containsKey(DealTypeface.throws_("")) || isLocationChapter) {
                tableTitleSetting.ensureBorderProp().setInnerVBorderStyle(extractSettings.getZwbbkbtInnerVBorderStyle());
                tableTitleSetting.ensureBorderProp().setInnerVBorderWidth(extractSettings.getZwbbkbtInnerVBorderWidth());
            }
        }
        // Copies this object's current values, so the result depends on the constructor having set
        // them first.
        tableTitleSetting.setNoColumnAlignEnabled(this.noColumnAlignEnabled);
        tableTitleSetting.setNoColumnAlign(this.noColumnAlign);
        return tableTitleSetting;
    }


    /**
     * 是否需要重置居中
     *
     * @param needResetAlign needResetAlign
     */
    public void setNeedResetAlign(boolean needResetAlign) {
        this.needResetAlign = needResetAlign;
    }


    /**
     * 表格单元格是否强制居中开关
     *
     * @return boolean
     */
    public boolean isNoColumnAlignEnabled() {
        return noColumnAlignEnabled;
    }

    /**
     * 段落校验状态
     *
     * @param paraStatus paraStatus
     */
    public void setParaStatus(boolean paraStatus) {
        this.paraStatus = paraStatus;
    }

    /**
     * 居中方式
     *
     * @return String
     */
    public String getNoColumnAlign() {
        return noColumnAlign;
    }

    /**
     * 表格边框配置
     *
     * @return TableBorderProp
     */
    public TableBorderProp getTableBorderProp() {
        return tableBorderProp;
    }

    /**
     * 是否需要重置居中
     *
     * @return boolean
     */
    public boolean isNeedResetAlign() {
        return needResetAlign;
    }

    /**
     * 复原段落居中：原无段落属性则清空，否则恢复缓存的对齐方式
     */
    public void resetNoColumnAlign() {
        // Acts only after a matching setNoColumnAlignToStyle call while the switch is on;
        // otherwise the paragraph is left as it is.
        if (noColumnAlignEnabled && needResetAlign) {
            if (paraStatus) {
                // There was no paragraph prop before the align was forced, so the prop is removed
                // again instead of keeping an object that holds only the forced align.
                this.setParagraphProp(null);
            } else {
                // Writes back the saved align, which may itself be null if the paragraph had none
                // set.
                this.getParagraphPropObj().setAlign(alignCache);
            }
            // Clearing all three fields makes a second reset call a no-op and readies the object
            // for the next save.
            this.paraStatus = false;
            alignCache = null;
            needResetAlign = false;
        }
    }

    /**
     * 空单元格替换文案
     *
     * @return String
     */
    public String getEmptyCellContent() {
        return emptyCellContent;
    }

    /**
     * 表格边框配置
     * @param tableBorderProp tableBorderProp
     */
    public void setTableBorderProp(TableBorderProp tableBorderProp) {
        this.tableBorderProp = tableBorderProp;
    }

    /**
     * 表格单元格居中开启时暂存的对齐方式
     *
     * @return String
     */
    public String getAlignCache() {
        return alignCache;
    }

    /**
     * 表格标题
     *
     * @return TableSetting
     */
    public TableSetting getTableTitleSetting() {
        return tableTitleSetting;
    }

    /**
     * 缓存当前段落对齐状态并设置为表格单元格居中方式
     */
    public void setNoColumnAlignToStyle() {
        // Saves state and forces the align only when the switch is on; otherwise the paragraph is
        // not touched and no reset is armed.
        if (noColumnAlignEnabled) {
            this.needResetAlign = true;
            // Checked before getParagraphPropObj is used below, so it records whether a paragraph
            // prop existed before this call.
            this.paraStatus = getParagraphProp() == null;
            // The saved value is correct only if this runs once before each reset; a second call
            // before resetNoColumnAlign would save the already forced align.
            this.alignCache = getParagraphPropObj().getAlign();
            // Uses the getter, so a subclass override of getNoColumnAlign also applies here.
            this.getParagraphPropObj().setAlign(getNoColumnAlign());
        }
    }


    /**
     * 为空单元格赋值
     *
     * @param emptyCellContent emptyCellContent
     */
    public void setEmptyCellContent(String emptyCellContent) {
        this.emptyCellContent = emptyCellContent;
    }

    /**
     * 配置表格居中
     *
     * @param noColumnAlign noColumnAlign
     */
    public void setNoColumnAlign(String noColumnAlign) {
        this.noColumnAlign = noColumnAlign;
    }

    /**
     * 标题重复配置
     *
     * @return String
     */
    public String getRepeatHeader() {
        return repeatHeader;
    }

    /**
     * 获得段落状态
     *
     * @return boolean
     */
    public boolean isParaStatus() {
        return paraStatus;
    }


    /**
     * 标题重复配置
     *
     * @param repeatHeader repeatHeader
     */
    public void setRepeatHeader(String repeatHeader) {
        this.repeatHeader = repeatHeader;
    }

    /**
     * 修订
     *
     * @param revision revision
     */
    @Override
    public void setRevision(boolean revision) {
        // Passes the flag on to the title setting, whose own title is null, so the call chain
        // stops after one level.
        super.setRevision(revision);
        if (getTableTitleSetting() != null) {
            getTableTitleSetting().setRevision(revision);
        }
    }

    /**
     * 配置表格单元格是否居中
     *
     * @param noColumnAlignEnabled noColumnAlignEnabled
     */
    public void setNoColumnAlignEnabled(boolean noColumnAlignEnabled) {
        this.noColumnAlignEnabled = noColumnAlignEnabled;
    }

    /**
     * 缓存一份居中配置
     *
     * @param alignCache alignCache
     */
    public void setAlignCache(String alignCache) {
        this.alignCache = alignCache;
    }

    /**
     * 表格标题属性
     *
     * @param tableTitleSetting tableTitleSetting
     */
    public void setTableTitleSetting(TableSetting tableTitleSetting) {
        this.tableTitleSetting = tableTitleSetting;
    }

    /**
     * @param o other object
     * @return bool
     */
    @Override
    public boolean equals(final Object o) {
        // Follows the canEqual pattern: a type check, then other.canEqual(this), so a subclass
        // that overrides canEqual can refuse equality with a plain TableSetting.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TableSetting)) {
            return false;
        }
        final TableSetting other = (TableSetting) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Compares the three flags and then the six reference fields declared in this class;
        // fields inherited from ParaSetting are not part of this comparison.
        if (this.isNoColumnAlignEnabled() != other.isNoColumnAlignEnabled()) {
            return false;
        }
        if (this.isParaStatus() != other.isParaStatus()) {
            return false;
        }
        if (this.isNeedResetAlign() != other.isNeedResetAlign()) {
            return false;
        }
        final Object this$tableBorderProp = this.getTableBorderProp();
        final Object other$tableBorderProp = other.getTableBorderProp();
        if (this$tableBorderProp == null ? other$tableBorderProp != null : !this$tableBorderProp.equals(other$tableBorderProp)) {
            return false;
        }
        final Object this$tableTitleSetting = this.getTableTitleSetting();
        final Object other$tableTitleSetting = other.getTableTitleSetting();
        // Recurses into the title setting; since the title's own title is null, this goes at most
        // one level deep.
        if (this$tableTitleSetting == null ? other$tableTitleSetting != null : !this$tableTitleSetting.equals(other$tableTitleSetting)) {
            return false;
        }
        final Object this$noColumnAlign = this.getNoColumnAlign();
        final Object other$noColumnAlign = other.getNoColumnAlign();
        if (this$noColumnAlign == null ? other$noColumnAlign != null : !this$noColumnAlign.equals(other$noColumnAlign)) {
            return false;
        }
        final Object this$alignCache = this.getAlignCache();
        final Object other$alignCache = other.getAlignCache();
        if (this$alignCache == null ? other$alignCache != null : !this$alignCache.equals(other$alignCache)) {
            return false;
        }
        final Object this$emptyCellContent = this.getEmptyCellContent();
        final Object other$emptyCellContent = other.getEmptyCellContent();
        if (this$emptyCellContent == null ? other$emptyCellContent != null : !this$emptyCellContent.equals(other$emptyCellContent)) {
            return false;
        }
        final Object this$repeatHeader = this.getRepeatHeader();
        final Object other$repeatHeader = other.getRepeatHeader();
        if (this$repeatHeader == null ? other$repeatHeader != null : !this$repeatHeader.equals(other$repeatHeader)) {
            return false;
        }
        // Reached only when every compared field matches, null matching null.
        return true;
    }

    /**
     * @param o other object
     * @return bool
     */
    @Override
    protected boolean canEqual(final Object o) {
        // Overrides in subclasses must stay consistent with equals, which calls this on the other
        // object.
        return o instanceof TableSetting;
    }

    /**
     * @return hash code
     */
    @Override
    public int hashCode() {
        // Folds the same nine fields that equals compares, in the same order, so equal objects
        // give equal hashes.
        final int prime = 59;
        int result = 1;
        // Each flag adds 79 for true or 97 for false: with all three false, result goes 1 →
        // 1×59+97 = 156 → 156×59+97 = 9301 → 9301×59+97 = 548856.
        result = result * 59 + (this.isNoColumnAlignEnabled() ? 79 : 97);
        result = result * 59 + (this.isParaStatus() ? 79 : 97);
        result = result * 59 + (this.isNeedResetAlign() ? 79 : 97);
        final Object $tableBorderProp = this.getTableBorderProp();
        // A null reference adds 43; the running int product is allowed to overflow and wrap, which
        // is harmless for hashing.
        result = result * 59 + (($tableBorderProp == null) ? 43 : $tableBorderProp.hashCode());
        final Object $tableTitleSetting = this.getTableTitleSetting();
        result = result * 59 + (($tableTitleSetting == null) ? 43 : $tableTitleSetting.hashCode());
        final Object $noColumnAlign = this.getNoColumnAlign();
        result = result * 59 + (($noColumnAlign == null) ? 43 : $noColumnAlign.hashCode());
        final Object $alignCache = this.getAlignCache();
        result = result * 59 + (($alignCache == null) ? 43 : $alignCache.hashCode());
        final Object $emptyCellContent = this.getEmptyCellContent();
        result = result * 59 + (($emptyCellContent == null) ? 43 : $emptyCellContent.hashCode());
        final Object $repeatHeader = this.getRepeatHeader();
        result = result * 59 + (($repeatHeader == null) ? 43 : $repeatHeader.hashCode());
        // Includes the title's hash, which in turn includes the title's own fields.
        return result;
    }

    /**
     * @return toString
     */
    @Override
    public String toString() {
        // Joins the nine fields, each preceded by a label string from ListNumPr.extends_ or
        // DealTypeface.throws_; insert at position 0 on an empty builder acts like append, and the
        // title is printed through its own toString.
        return new StringBuilder().insert(0, ListNumPr.extends_("")).append(this.getTableBorderProp()).append(DealTypeface.throws_("")).append(this.getTableTitleSetting()).append(ListNumPr.extends_("")).append(this.getNoColumnAlign()).append(DealTypeface.throws_(""))
            .append(this.isNoColumnAlignEnabled()).append(ListNumPr.extends_("")).append(this.getAlignCache())
            .append(DealTypeface.throws_("")).append(this.getEmptyCellContent()).append(ListNumPr.extends_(""))
            .append(this.getRepeatHeader()).append(DealTypeface.throws_("")).append(this.isParaStatus())
            .append(ListNumPr.extends_("")).append(this.isNeedResetAlign())
            .append(DealTypeface.throws_("")).toString();
    }



}
