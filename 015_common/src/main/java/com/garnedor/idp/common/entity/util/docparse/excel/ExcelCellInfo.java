package com.garnedor.idp.common.entity.util.docparse.excel;

import com.garnedor.idp.common.constant.DocRegularConstants;
import com.garnedor.idp.common.entity.dto.DictSingle;

import lombok.Generated;

public class ExcelCellInfo {
    private AnchorCell anchorCell;
    private boolean merged;
    private Integer rowIndex;
    private Integer colIndex;
    private Integer rowSpan;
    private Integer colSpan;
    private Integer realRowIndex;
    private Integer realColIndex;
    private Object value;
    private String valueStr;

    @Generated
    public void setMerged(boolean b) {
        this.merged = b;
    }

    @Generated
    public Integer getRowIndex() {
        return this.rowIndex;
    }

    @Generated
    public boolean isMerged() {
        return this.merged;
    }

    @Generated
    public void setRowIndex(Integer integer) {
        this.rowIndex = integer;
    }

    @Generated
    public ExcelCellInfo() {
    }

    @Generated
    public void setRowSpan(Integer integer) {
        this.rowSpan = integer;
    }

    @Generated
    public void setColSpan(Integer integer) {
        this.colSpan = integer;
    }

    @Generated
    public void setRealRowIndex(Integer integer) {
        this.realRowIndex = integer;
    }

    @Generated
    public void setRealColIndex(Integer integer) {
        this.realColIndex = integer;
    }

    @Generated
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExcelCellInfo)) {
            return false;
        } else {
            ExcelCellInfo other = (ExcelCellInfo)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isMerged() != other.isMerged()) {
                return false;
            } else {
                label135: {
                    Object this$rowIndex = this.getRowIndex();
                    Object other$rowIndex = other.getRowIndex();
                    if (this$rowIndex == null) {
                        if (other$rowIndex == null) {
                            break label135;
                        }
                    } else if (this$rowIndex.equals(other$rowIndex)) {
                        break label135;
                    }

                    return false;
                }

                Object this$colIndex = this.getColIndex();
                Object other$colIndex = other.getColIndex();
                if (this$colIndex == null) {
                    if (other$colIndex != null) {
                        return false;
                    }
                } else if (!this$colIndex.equals(other$colIndex)) {
                    return false;
                }

                Object this$rowSpan = this.getRowSpan();
                Object other$rowSpan = other.getRowSpan();
                if (this$rowSpan == null) {
                    if (other$rowSpan != null) {
                        return false;
                    }
                } else if (!this$rowSpan.equals(other$rowSpan)) {
                    return false;
                }

                label114: {
                    Object this$colSpan = this.getColSpan();
                    Object other$colSpan = other.getColSpan();
                    if (this$colSpan == null) {
                        if (other$colSpan == null) {
                            break label114;
                        }
                    } else if (this$colSpan.equals(other$colSpan)) {
                        break label114;
                    }

                    return false;
                }

                Object this$realRowIndex = this.getRealRowIndex();
                Object other$realRowIndex = other.getRealRowIndex();
                if (this$realRowIndex == null) {
                    if (other$realRowIndex != null) {
                        return false;
                    }
                } else if (!this$realRowIndex.equals(other$realRowIndex)) {
                    return false;
                }

                label100: {
                    Object this$realColIndex = this.getRealColIndex();
                    Object other$realColIndex = other.getRealColIndex();
                    if (this$realColIndex == null) {
                        if (other$realColIndex == null) {
                            break label100;
                        }
                    } else if (this$realColIndex.equals(other$realColIndex)) {
                        break label100;
                    }

                    return false;
                }

                Object this$value = this.getValue();
                Object other$value = other.getValue();
                if (this$value == null) {
                    if (other$value != null) {
                        return false;
                    }
                } else if (!this$value.equals(other$value)) {
                    return false;
                }

                Object this$valueStr = this.getValueStr();
                Object other$valueStr = other.getValueStr();
                if (this$valueStr == null) {
                    if (other$valueStr != null) {
                        return false;
                    }
                } else if (!this$valueStr.equals(other$valueStr)) {
                    return false;
                }

                Object this$anchorCell = this.getAnchorCell();
                Object other$anchorCell = other.getAnchorCell();
                if (this$anchorCell == null) {
                    if (other$anchorCell != null) {
                        return false;
                    }
                } else if (!this$anchorCell.equals(other$anchorCell)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + (this.isMerged() ? 79 : 97);
        Object $rowIndex = this.getRowIndex();
        result = result * 59 + ($rowIndex == null ? 43 : $rowIndex.hashCode());
        Object $colIndex = this.getColIndex();
        result = result * 59 + ($colIndex == null ? 43 : $colIndex.hashCode());
        Object $rowSpan = this.getRowSpan();
        result = result * 59 + ($rowSpan == null ? 43 : $rowSpan.hashCode());
        Object $colSpan = this.getColSpan();
        result = result * 59 + ($colSpan == null ? 43 : $colSpan.hashCode());
        Object $realRowIndex = this.getRealRowIndex();
        result = result * 59 + ($realRowIndex == null ? 43 : $realRowIndex.hashCode());
        Object $realColIndex = this.getRealColIndex();
        result = result * 59 + ($realColIndex == null ? 43 : $realColIndex.hashCode());
        Object $value = this.getValue();
        result = result * 59 + ($value == null ? 43 : $value.hashCode());
        Object $valueStr = this.getValueStr();
        result = result * 59 + ($valueStr == null ? 43 : $valueStr.hashCode());
        Object $anchorCell = this.getAnchorCell();
        result = result * 59 + ($anchorCell == null ? 43 : $anchorCell.hashCode());
        return result;
    }

    @Generated
    public Integer getRowSpan() {
        return this.rowSpan;
    }

    @Generated
    public Integer getColSpan() {
        return this.colSpan;
    }

    @Generated
    public Integer getRealRowIndex() {
        return this.realRowIndex;
    }

    @Generated
    public Integer getRealColIndex() {
        return this.realColIndex;
    }

    @Generated
    public Object getValue() {
        return this.value;
    }

    @Generated
    public void setValue(Object object) {
        this.value = object;
    }

    @Generated
    public String getValueStr() {
        return this.valueStr;
    }

    @Generated
    public void setValueStr(String s) {
        this.valueStr = s;
    }

    @Generated
    public AnchorCell getAnchorCell() {
        return this.anchorCell;
    }

    @Generated
    public void setAnchorCell(AnchorCell anchorCell) {
        this.anchorCell = anchorCell;
    }

    @Generated
    public Integer getColIndex() {
        return this.colIndex;
    }

    @Generated
    public void setColIndex(Integer integer) {
        this.colIndex = integer;
    }

    @Generated
    protected boolean canEqual(Object other) {
        return other instanceof ExcelCellInfo;
    }

    @Generated
    public String toString() {
        return DictSingle.interface_("") + this.getValue() + DocRegularConstants.try_("") + this.getValueStr() + DictSingle.interface_("") + this.getAnchorCell() + DocRegularConstants.try_("") + this.isMerged() + DictSingle.interface_("") + this.getRowIndex() + DocRegularConstants.try_("") + this.getColIndex() + DictSingle.interface_("") + this.getRowSpan() + DocRegularConstants.try_("") + this.getColSpan() + DictSingle.interface_("") + this.getRealRowIndex() + DocRegularConstants.try_("") + this.getRealColIndex() + DictSingle.interface_("");
    }
}
