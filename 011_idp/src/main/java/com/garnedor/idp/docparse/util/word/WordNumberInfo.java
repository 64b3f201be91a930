/*
 * Holds the numbering attributes of one document element as a mutable bean filled through setters.
 * These include its sequence string, list and level identifiers, number format and style, and
 * links to a picture, a table or a field position. Equality and hashing cover all 27 fields, so
 * two instances match only when every field agrees, and a null matches only another null. Both
 * rest on the canEqual hook, which lets a subclass refuse equality with this base type. The text
 * form joins all fields in a fixed order, separated by values returned from static helpers of two
 * parser classes.
 */
package com.garnedor.idp.docparse.util.word;

import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaElement;

/**
 * <p>
 *  图序、表序序列号信息，可以用来表示图表所属的标题、结构序列信息
 * </p>
 */

public class WordNumberInfo {
    /**
     * 相关编号信息存放的唯一标识
     */
    private String id;
    /**
     * 同类编号信息群内，本编号信息的序列号
     * 序列号由本层级和所有上级组成
     * 序列号例：3.4.2
     */
    private String no;
    /**
     * Kept apart from no and compared and hashed on its own. Nothing here derives it from no, so a
     * caller that changes no must also set this field if the two are to stay in step.
     */
    private String noLastPart;
    /**
     * 对应poi中获取到的listItem对象信息lsId
     */
    private int lsId;
    /**
     * 对应poi中获取到的listItem对象信息lvl
     */
    private int lvl;
    /**
     * 对应poi中获取到的listItem对象信息lvlText
     */
    private String lvlText;
    /**
     * 对应poi中获取到的listItem对象信息numId
     */
    private String numId;
    /**
     * 编号来源自paragraph还是table
     */
    private String numIdSource;
    /**
     * 对应poi中获取到的listItem对象信息abstractNumId
     */
    private String abstractNumId;
    /**
     * 对应poi中获取到的listItem对象信息start
     */
    private String start;
    /**
     * 对应poi中获取到的listItem对象信息numFmt
     */
    private String numFmt;
    /**
     * 对应poi中获取到的listItem对象信息numberStyle
     */
    private String numberStyle;
    /**
     * 在listItem中的序号
     */
    private int numberIndex;
    /**
     * 父级listItem中的序号
     */
    private Integer parentIndex;
    /**
     * 起始数值
     */
    private Integer startNum;
    /**
     * Primitive, so it starts false. Its accessors are isListItemAfter() and setListItemAfter(),
     * without the "is" prefix on the setter. In hashCode it adds 79 when true and 97 when false.
     */
    private boolean isListItemAfter;
    /**
     * Boxed so it can stay null until set. equals treats two nulls as a match, and hashCode counts
     * a null as 43.
     */
    private Integer listItemPoiIndex;
    /**
     * 判断paragraph属于那种类型 如标题，列表等等
     */
    private String paraType;
    /**
     * 目前判断该段属于什么类型
     */
    private String oldParaType;
    /**
     * 相对层级值，说明在listItem中的层级信息
     */
    private String relativePos;
    /**
     * Compared separately from styleName, so two objects with the same styleName but different
     * styleId values are not equal.
     */
    private String styleId;
    /**
     * Boxed Integer that is null until set. equals compares it with Integer.equals, so two
     * separately boxed values with the same number still match.
     */
    private Integer typeOfCharAfterNum;
    /** 存放图片的唯一标识 */
    private String picIndex;
    /** 存放表格的唯一标识 */
    private String tableIndex;
    /** 存放样式名字 */
    private String styleName;

    /** 存放本段的标记是属于域段中的前后那段 */
    private WordFieldPositionInfo fieldPositionInfo;
    /** 存放是否自定义使用numberingPr编号 */
    private String useFieldNumberType;

    /**
     * Stores the reference as given. Like every setter here, it changes the hash, so fill fields
     * before using the object as a key in a hash-based collection; a later change can leave the
     * entry unreachable.
     */
    public void setNumberStyle(String numberStyle) {
        this.numberStyle = numberStyle;
    }

    /**
     * Null is accepted and kept, and getStartNum then returns null. Code that unboxes the result
     * into an int needs a null check first, or it throws NullPointerException.
     */
    public void setStartNum(Integer startNum) {
        this.startNum = startNum;
    }

    public Integer getStartNum() {
        return startNum;
    }

    /**
     * Stored as given. numFmt is one of the fields equals compares, so the same format with
     * different letter case counts as a difference.
     */
    public void setNumFmt(String numFmt) {
        this.numFmt = numFmt;
    }

    /**
     * Compares the four primitive fields with != first, then each reference field null-safely.
     * Both null counts as a match, exactly one null fails, and otherwise the field's own equals
     * decides. The first mismatch returns false, so the check order affects speed only, never the
     * result. Example: two objects that agree everywhere except numId "1" versus "2" pass every
     * check up to numId and return false there.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordNumberInfo)) return false;
        final WordNumberInfo other = (WordNumberInfo) o;
        // Asks the other object, not this one, whether it accepts a WordNumberInfo. A subclass
        // that overrides canEqual to require its own type then makes a.equals(b) and b.equals(a)
        // both false, instead of the two calls disagreeing.
        if (!other.canEqual(this)) return false;
        if (this.getLsId() != other.getLsId()) return false;
        if (this.getLvl() != other.getLvl()) return false;
        if (this.getNumberIndex() != other.getNumberIndex()) return false;
        if (this.isListItemAfter() != other.isListItemAfter()) return false;
        // From here on, every reference field uses the same pattern: if this side is null, the
        // other must be null too; otherwise the two are compared with equals.
        final Object this$parentIndex = this.getParentIndex();
        final Object other$parentIndex = other.getParentIndex();
        if (this$parentIndex == null ? other$parentIndex != null : !this$parentIndex.equals(other$parentIndex))
            return false;
        final Object this$startNum = this.getStartNum();
        final Object other$startNum = other.getStartNum();
        if (this$startNum == null ? other$startNum != null : !this$startNum.equals(other$startNum)) return false;
        final Object this$typeOfCharAfterNum = this.getTypeOfCharAfterNum();
        final Object other$typeOfCharAfterNum = other.getTypeOfCharAfterNum();
        if (this$typeOfCharAfterNum == null ? other$typeOfCharAfterNum != null : !this$typeOfCharAfterNum.equals(other$typeOfCharAfterNum))
            return false;
        final Object this$listItemPoiIndex = this.getListItemPoiIndex();
        final Object other$listItemPoiIndex = other.getListItemPoiIndex();
        if (this$listItemPoiIndex == null ? other$listItemPoiIndex != null : !this$listItemPoiIndex.equals(other$listItemPoiIndex))
            return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$no = this.getNo();
        final Object other$no = other.getNo();
        if (this$no == null ? other$no != null : !this$no.equals(other$no)) return false;
        final Object this$noLastPart = this.getNoLastPart();
        final Object other$noLastPart = other.getNoLastPart();
        if (this$noLastPart == null ? other$noLastPart != null : !this$noLastPart.equals(other$noLastPart))
            return false;
        final Object this$lvlText = this.getLvlText();
        final Object other$lvlText = other.getLvlText();
        if (this$lvlText == null ? other$lvlText != null : !this$lvlText.equals(other$lvlText)) return false;
        final Object this$numId = this.getNumId();
        final Object other$numId = other.getNumId();
        if (this$numId == null ? other$numId != null : !this$numId.equals(other$numId)) return false;
        final Object this$abstractNumId = this.getAbstractNumId();
        final Object other$abstractNumId = other.getAbstractNumId();
        if (this$abstractNumId == null ? other$abstractNumId != null : !this$abstractNumId.equals(other$abstractNumId))
            return false;
        final Object this$start = this.getStart();
        final Object other$start = other.getStart();
        if (this$start == null ? other$start != null : !this$start.equals(other$start)) return false;
        final Object this$numFmt = this.getNumFmt();
        final Object other$numFmt = other.getNumFmt();
        if (this$numFmt == null ? other$numFmt != null : !this$numFmt.equals(other$numFmt)) return false;
        final Object this$numberStyle = this.getNumberStyle();
        final Object other$numberStyle = other.getNumberStyle();
        if (this$numberStyle == null ? other$numberStyle != null : !this$numberStyle.equals(other$numberStyle))
            return false;
        final Object this$paraType = this.getParaType();
        final Object other$paraType = other.getParaType();
        if (this$paraType == null ? other$paraType != null : !this$paraType.equals(other$paraType)) return false;
        final Object this$oldParaType = this.getOldParaType();
        final Object other$oldParaType = other.getOldParaType();
        if (this$oldParaType == null ? other$oldParaType != null : !this$oldParaType.equals(other$oldParaType))
            return false;
        final Object this$relativePos = this.getRelativePos();
        final Object other$relativePos = other.getRelativePos();
        if (this$relativePos == null ? other$relativePos != null : !this$relativePos.equals(other$relativePos))
            return false;
        final Object this$styleId = this.getStyleId();
        final Object other$styleId = other.getStyleId();
        if (this$styleId == null ? other$styleId != null : !this$styleId.equals(other$styleId)) return false;
        final Object this$picIndex = this.getPicIndex();
        final Object other$picIndex = other.getPicIndex();
        if (this$picIndex == null ? other$picIndex != null : !this$picIndex.equals(other$picIndex)) return false;
        final Object this$tableIndex = this.getTableIndex();
        final Object other$tableIndex = other.getTableIndex();
        if (this$tableIndex == null ? other$tableIndex != null : !this$tableIndex.equals(other$tableIndex))
            return false;
        final Object this$styleName = this.getStyleName();
        final Object other$styleName = other.getStyleName();
        if (this$styleName == null ? other$styleName != null : !this$styleName.equals(other$styleName)) return false;
        final Object this$useFieldNumberType = this.getUseFieldNumberType();
        final Object other$useFieldNumberType = other.getUseFieldNumberType();
        if (this$useFieldNumberType == null ? other$useFieldNumberType != null : !this$useFieldNumberType.equals(other$useFieldNumberType))
            return false;
        // Compared through WordFieldPositionInfo.equals, so the result follows that class's
        // definition of equality. If it keeps Object's identity check, only the same instance
        // matches.
        final Object this$fieldPositionInfo = this.getFieldPositionInfo();
        final Object other$fieldPositionInfo = other.getFieldPositionInfo();
        if (this$fieldPositionInfo == null ? other$fieldPositionInfo != null : !this$fieldPositionInfo.equals(other$fieldPositionInfo))
            return false;
        final Object this$numIdSource = this.getNumIdSource();
        final Object other$numIdSource = other.getNumIdSource();
        if (this$numIdSource == null ? other$numIdSource != null : !this$numIdSource.equals(other$numIdSource))
            return false;
        // Reached only when all 27 fields have matched.
        return true;
    }

    /**
     * Returns the held reference itself rather than a copy. Changes made through it can therefore
     * alter this object's equals and hashCode results.
     */
    public WordFieldPositionInfo getFieldPositionInfo() {
        return fieldPositionInfo;
    }

    public Integer getTypeOfCharAfterNum() {
        return typeOfCharAfterNum;
    }

    public void setParentIndex(Integer parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setPicIndex(String picIndex) {
        this.picIndex = picIndex;
    }

    /**
     * Primitive int, so it reads 0 until setLsId is called and can never be null.
     */
    public int getLsId() {
        return lsId;
    }

    public void setNumIdSource(String numIdSource) {
        this.numIdSource = numIdSource;
    }

    public void setAbstractNumId(String abstractNumId) {
        this.abstractNumId = abstractNumId;
    }

    public String getNumberStyle() {
        return numberStyle;
    }

    public Integer getListItemPoiIndex() {
        return listItemPoiIndex;
    }

    /**
     * Any int is stored as given, including negative values. lvl is one of the four primitive
     * fields that equals and hashCode check first.
     */
    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    /**
     * Writes the isListItemAfter field. A new instance starts with false.
     */
    public void setListItemAfter(boolean listItemAfter) {
        isListItemAfter = listItemAfter;
    }

    public void setNumId(String numId) {
        this.numId = numId;
    }

    public void setUseFieldNumberType(String useFieldNumberType) {
        this.useFieldNumberType = useFieldNumberType;
    }

    public String getParaType() {
        return paraType;
    }

    public String getUseFieldNumberType() {
        return useFieldNumberType;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getId() {
        return id;
    }

    public void setFieldPositionInfo(WordFieldPositionInfo fieldPositionInfo) {
        this.fieldPositionInfo = fieldPositionInfo;
    }

    /**
     * Part of the equals contract: equals calls it on the other object. It returns true for this
     * class and for any subclass that does not override it.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof WordNumberInfo;
    }

    public String getRelativePos() {
        return relativePos;
    }

    public String getPicIndex() {
        return picIndex;
    }

    public void setTableIndex(String tableIndex) {
        this.tableIndex = tableIndex;
    }

    /**
     * Boolean accessor named after the field.
     */
    public boolean isListItemAfter() {
        return isListItemAfter;
    }

    public void setListItemPoiIndex(Integer listItemPoiIndex) {
        this.listItemPoiIndex = listItemPoiIndex;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Primitive int that defaults to 0.
     */
    public int getNumberIndex() {
        return numberIndex;
    }

    /**
     * Concatenates all 27 fields in a fixed order that differs from the order used in equals.
     * Separators alternate between StyleValueHandler.break_("") and FormulaElement.package_(""),
     * so the output starts with a break_ value and ends with a package_ value. Null fields print
     * as "null" through string concatenation, and fieldPositionInfo prints through its own
     * toString.
     */
    @Override
    public String toString() {
        return StyleValueHandler.break_("") + this.getId() + FormulaElement.package_("") +
                this.getNo() + StyleValueHandler.break_("") +
                this.getNoLastPart() + FormulaElement.package_("") +
                this.getLsId() + StyleValueHandler.break_("") +
                this.getLvl() + FormulaElement.package_("") +
                this.getLvlText() + StyleValueHandler.break_("") +
                this.getNumId() + FormulaElement.package_("") +
                this.getAbstractNumId() + StyleValueHandler.break_("") +
                this.getStart() + FormulaElement.package_("") +
                this.getNumFmt() + StyleValueHandler.break_("") +
                this.getParentIndex() + FormulaElement.package_("") +
                this.getStartNum() + StyleValueHandler.break_("") +
                this.getNumberIndex() + FormulaElement.package_("") +
                this.getNumberStyle() + StyleValueHandler.break_("") +
                this.getTypeOfCharAfterNum() + FormulaElement.package_("") +
                this.getParaType() + StyleValueHandler.break_("") +
                this.getOldParaType() + FormulaElement.package_("") +
                this.getRelativePos() + StyleValueHandler.break_("") +
                this.getStyleId() + FormulaElement.package_("") +
                this.getPicIndex() + StyleValueHandler.break_("") +
                this.getTableIndex() + FormulaElement.package_("") +
                this.getStyleName() + StyleValueHandler.break_("") +
                this.isListItemAfter() + FormulaElement.package_("") +
                this.getListItemPoiIndex() + StyleValueHandler.break_("") +
                this.getUseFieldNumberType() + FormulaElement.package_("") +
                this.getFieldPositionInfo() + StyleValueHandler.break_("") +
                this.getNumIdSource() + FormulaElement.package_("");
    }

    public void setNoLastPart(String noLastPart) {
        this.noLastPart = noLastPart;
    }

    public String getNumIdSource() {
        return numIdSource;
    }

    public String getStart() {
        return start;
    }

    public String getOldParaType() {
        return oldParaType;
    }

    /**
     * Folds each field in as result = result * 59 + fieldHash, in the same field set as equals, so
     * equal objects always get equal hashes. Example with lsId, lvl and numberIndex at 0 and
     * isListItemAfter false: 1 becomes 59, then 3481, then 205379, then 205379 * 59 + 97 =
     * 12117458. The 23 reference fields then continue the same fold.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getLsId();
        result = result * PRIME + this.getLvl();
        result = result * PRIME + this.getNumberIndex();
        // 79 and 97 stand in for true and false, so the flag shifts the hash even when every other
        // field is zero or null.
        result = result * PRIME + (this.isListItemAfter() ? 79 : 97);
        final Object $parentIndex = this.getParentIndex();
        // A null field contributes 43, the same value for every null field, so position in the
        // fold is what separates which field was null.
        result = result * PRIME + ($parentIndex == null ? 43 : $parentIndex.hashCode());
        final Object $startNum = this.getStartNum();
        result = result * PRIME + ($startNum == null ? 43 : $startNum.hashCode());
        final Object $typeOfCharAfterNum = this.getTypeOfCharAfterNum();
        result = result * PRIME + ($typeOfCharAfterNum == null ? 43 : $typeOfCharAfterNum.hashCode());
        final Object $listItemPoiIndex = this.getListItemPoiIndex();
        result = result * PRIME + ($listItemPoiIndex == null ? 43 : $listItemPoiIndex.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $no = this.getNo();
        result = result * PRIME + ($no == null ? 43 : $no.hashCode());
        final Object $noLastPart = this.getNoLastPart();
        result = result * PRIME + ($noLastPart == null ? 43 : $noLastPart.hashCode());
        final Object $lvlText = this.getLvlText();
        result = result * PRIME + ($lvlText == null ? 43 : $lvlText.hashCode());
        final Object $numId = this.getNumId();
        result = result * PRIME + ($numId == null ? 43 : $numId.hashCode());
        final Object $abstractNumId = this.getAbstractNumId();
        result = result * PRIME + ($abstractNumId == null ? 43 : $abstractNumId.hashCode());
        final Object $start = this.getStart();
        result = result * PRIME + ($start == null ? 43 : $start.hashCode());
        final Object $numFmt = this.getNumFmt();
        result = result * PRIME + ($numFmt == null ? 43 : $numFmt.hashCode());
        final Object $numberStyle = this.getNumberStyle();
        result = result * PRIME + ($numberStyle == null ? 43 : $numberStyle.hashCode());
        final Object $paraType = this.getParaType();
        result = result * PRIME + ($paraType == null ? 43 : $paraType.hashCode());
        final Object $oldParaType = this.getOldParaType();
        result = result * PRIME + ($oldParaType == null ? 43 : $oldParaType.hashCode());
        final Object $relativePos = this.getRelativePos();
        result = result * PRIME + ($relativePos == null ? 43 : $relativePos.hashCode());
        final Object $styleId = this.getStyleId();
        result = result * PRIME + ($styleId == null ? 43 : $styleId.hashCode());
        final Object $picIndex = this.getPicIndex();
        result = result * PRIME + ($picIndex == null ? 43 : $picIndex.hashCode());
        final Object $tableIndex = this.getTableIndex();
        result = result * PRIME + ($tableIndex == null ? 43 : $tableIndex.hashCode());
        final Object $styleName = this.getStyleName();
        result = result * PRIME + ($styleName == null ? 43 : $styleName.hashCode());
        final Object $useFieldNumberType = this.getUseFieldNumberType();
        result = result * PRIME + ($useFieldNumberType == null ? 43 : $useFieldNumberType.hashCode());
        final Object $fieldPositionInfo = this.getFieldPositionInfo();
        result = result * PRIME + ($fieldPositionInfo == null ? 43 : $fieldPositionInfo.hashCode());
        final Object $numIdSource = this.getNumIdSource();
        result = result * PRIME + ($numIdSource == null ? 43 : $numIdSource.hashCode());
        // int overflow wraps silently during the fold. The result stays stable only while no field
        // changes.
        return result;
    }

    public String getAbstractNumId() {
        return abstractNumId;
    }

    public void setRelativePos(String relativePos) {
        this.relativePos = relativePos;
    }

    public String getTableIndex() {
        return tableIndex;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public void setOldParaType(String oldParaType) {
        this.oldParaType = oldParaType;
    }

    public void setTypeOfCharAfterNum(Integer typeOfCharAfterNum) {
        this.typeOfCharAfterNum = typeOfCharAfterNum;
    }

    public String getLvlText() {
        return lvlText;
    }

    /**
     * May be null, so callers that unbox it need a null check first.
     */
    public Integer getParentIndex() {
        return parentIndex;
    }

    public String getNumId() {
        return numId;
    }

    public String getNumFmt() {
        return numFmt;
    }

    public String getNo() {
        return no;
    }

    /**
     * Stored as given. Any int, including 0, is a valid value for equals and hashCode.
     */
    public void setLsId(int lsId) {
        this.lsId = lsId;
    }

    public String getNoLastPart() {
        return noLastPart;
    }

    /**
     * Stored as given with no range check. It becomes the third term folded into hashCode.
     */
    public void setNumberIndex(int numberIndex) {
        this.numberIndex = numberIndex;
    }

    public void setParaType(String paraType) {
        this.paraType = paraType;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getStyleId() {
        return styleId;
    }

    public int getLvl() {
        return lvl;
    }

    /**
     * Last of the setters. lvlText takes part in equals, hashCode and toString like every other
     * field.
     */
    public void setLvlText(String lvlText) {
        this.lvlText = lvlText;
    }
}
