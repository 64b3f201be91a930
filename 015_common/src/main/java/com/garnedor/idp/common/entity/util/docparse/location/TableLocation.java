/*
 * Holds the position of a spot inside a Word table as a subtype of WordLocation: a page number, a
 * list of TableIndex entries, row and cell indexes, paragraph and text offsets, a paragraph delete
 * flag, a picture type, a title marker and a cell position. Plain getters and setters carry this
 * state, and equals, hashCode and toString each read the same twelve fields declared here through
 * their getters. The fields inherited from WordLocation (type, poiIndex, index, delFlag) take no
 * part in those three methods, so two instances that differ only in inherited fields still compare
 * equal and hash alike.
 */
package com.garnedor.idp.common.entity.util.docparse.location;

import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.user.entity.SysUsersVo;

import java.util.LinkedList;

/**
 * <p>
 * WordLocation的后代类，描述表格的位置
 * </p>
 *
 */
public class TableLocation extends WordLocation{
    /**
     * Primitive int starting at -1, so it is never null; equals compares it with != instead of a
     * null-safe equals, and it stays -1 until setPageNum runs.
     */
    private int pageNum = -1;
    /**
     * equals and hashCode use LinkedList's element-by-element equality, so two different list
     * objects holding equal TableIndex entries in the same order count as a match.
     */
    private LinkedList<TableIndex> poiIndexList;
    /**
     * This and the Integer fields below are boxed and may be null; equals treats two nulls as
     * equal and hashCode folds a null in as 43.
     */
    private Integer rowIndex;
    private Integer cellIndex;
    private Integer cellPoiIndex;
    private Integer pPoiIndex;
    private Integer pTextIndex;
    private Integer pTextLength;
    /**
     * Starts at 0 rather than null, matching how delFlag starts in WordLocation.
     */
    private Integer pDelFlag = 0;
    private String picType;
    private String isTitlle;
    private String cellPosition;

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getPoiIndexList and change hashCode and equals results.
     */
    public void setPoiIndexList(LinkedList<TableIndex> poiIndexList) {
        this.poiIndexList = poiIndexList;
    }

    public void setPTextLength(Integer pTextLength) {
        this.pTextLength = pTextLength;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    /**
     * Gives type the empty string and isTitlle whatever SysUsersVo.false_ returns, so a fresh
     * instance never has a null type; both can be replaced later through their setters.
     */
    public TableLocation() {
        this.setType("");
        this.setIsTitlle(SysUsersVo.false_(""));
    }

    /**
     * Starts with the output of Cell.void_, then appends each field with outputs of
     * SysUsersVo.false_ and Cell.void_ alternating between them. The order is poiIndexList,
     * rowIndex, cellIndex, cellPosition, cellPoiIndex, pPoiIndex, pTextIndex, pTextLength,
     * pDelFlag, isTitlle, picType, pageNum, which differs from declaration order. Null fields
     * print as "null" through StringBuilder.append, and inherited fields are not included.
     */
    public String toString() {
        return new StringBuilder().insert(0, Cell.void_("")).append(this.getPoiIndexList()).append(SysUsersVo.false_("")).append(this.getRowIndex()).append(Cell.void_("")).append(this.getCellIndex()).append(SysUsersVo.false_("")).append(this.getCellPosition()).append(Cell.void_("")).append(this.getCellPoiIndex()).append(SysUsersVo.false_("")).append(this.getPPoiIndex()).append(Cell.void_("")).append(this.getPTextIndex()).append(SysUsersVo.false_("")).append(this.getPTextLength()).append(Cell.void_("")).append(this.getPDelFlag()).append(SysUsersVo.false_("")).append(this.getIsTitlle()).append(Cell.void_("")).append(this.getPicType()).append(SysUsersVo.false_("")).append(this.getPageNum()).append(Cell.void_("")).toString();
    }

    public void setCellPosition(String cellPosition) {
        this.cellPosition = cellPosition;
    }

    public LinkedList<TableIndex> getPoiIndexList() {
        return this.poiIndexList;
    }

    /**
     * Folds the fields in the same order equals checks them, multiplying the running result by 59
     * and adding each field's hash, with 43 for a null. For a fresh instance, pageNum -1 gives
     * 1*59 + (-1) = 58, and a null rowIndex then gives 58*59 + 43 = 3465. Overflow simply wraps,
     * as int arithmetic does.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + this.getPageNum();
        Integer $rowIndex = this.getRowIndex();
        result = result * 59 + ($rowIndex == null ? 43 : $rowIndex.hashCode());
        Integer $cellIndex = this.getCellIndex();
        result = result * 59 + ($cellIndex == null ? 43 : $cellIndex.hashCode());
        Integer $cellPoiIndex = this.getCellPoiIndex();
        result = result * 59 + ($cellPoiIndex == null ? 43 : $cellPoiIndex.hashCode());
        Integer $pPoiIndex = this.getPPoiIndex();
        result = result * 59 + ($pPoiIndex == null ? 43 : $pPoiIndex.hashCode());
        Integer $pTextIndex = this.getPTextIndex();
        result = result * 59 + ($pTextIndex == null ? 43 : $pTextIndex.hashCode());
        Integer $pTextLength = this.getPTextLength();
        result = result * 59 + ($pTextLength == null ? 43 : $pTextLength.hashCode());
        Integer $pDelFlag = this.getPDelFlag();
        result = result * 59 + ($pDelFlag == null ? 43 : $pDelFlag.hashCode());
        LinkedList $poiIndexList = this.getPoiIndexList();
        result = result * 59 + ($poiIndexList == null ? 43 : $poiIndexList.hashCode());
        String $cellPosition = this.getCellPosition();
        result = result * 59 + ($cellPosition == null ? 43 : $cellPosition.hashCode());
        String $isTitlle = this.getIsTitlle();
        result = result * 59 + ($isTitlle == null ? 43 : $isTitlle.hashCode());
        String $picType = this.getPicType();
        result = result * 59 + ($picType == null ? 43 : $picType.hashCode());
        return result;
    }

    public Integer getPTextIndex() {
        return this.pTextIndex;
    }

    public void setRowIndex(Integer rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setCellPoiIndex(Integer cellPoiIndex) {
        this.cellPoiIndex = cellPoiIndex;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to accept only its
     * own type keeps equals symmetric with TableLocation.
     */
    protected boolean canEqual(Object other) {
        return other instanceof TableLocation;
    }

    public String getPicType() {
        return this.picType;
    }

    public String getIsTitlle() {
        return this.isTitlle;
    }

    public void setPPoiIndex(Integer pPoiIndex) {
        this.pPoiIndex = pPoiIndex;
    }

    public void setPTextIndex(Integer pTextIndex) {
        this.pTextIndex = pTextIndex;
    }

    /**
     * Returns true for the same reference and false for anything that is not a TableLocation.
     * Otherwise it compares pageNum and then each nullable field with a null-safe check, returning
     * false at the first mismatch. A plain WordLocation passed in therefore yields false at the
     * instanceof test, even if every inherited field matches.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TableLocation)) {
            return false;
        } else {
            TableLocation other = (TableLocation)o;
            // The reverse check lets a subclass refuse equality with a TableLocation; for two
            // plain TableLocations it always passes.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getPageNum() != other.getPageNum()) {
                return false;
            } else {
                // In each labelled block, breaking out means the field matched (both null or
                // equal); falling through to return false means it did not.
                label133: {
                    Integer this$rowIndex = this.getRowIndex();
                    Integer other$rowIndex = other.getRowIndex();
                    if (this$rowIndex == null) {
                        if (other$rowIndex == null) {
                            break label133;
                        }
                    } else if (this$rowIndex.equals(other$rowIndex)) {
                        break label133;
                    }

                    return false;
                }

                Integer this$cellIndex = this.getCellIndex();
                Integer other$cellIndex = other.getCellIndex();
                if (this$cellIndex == null) {
                    if (other$cellIndex != null) {
                        return false;
                    }
                } else if (!this$cellIndex.equals(other$cellIndex)) {
                    return false;
                }

                label119: {
                    Integer this$cellPoiIndex = this.getCellPoiIndex();
                    Integer other$cellPoiIndex = other.getCellPoiIndex();
                    if (this$cellPoiIndex == null) {
                        if (other$cellPoiIndex == null) {
                            break label119;
                        }
                    } else if (this$cellPoiIndex.equals(other$cellPoiIndex)) {
                        break label119;
                    }

                    return false;
                }

                Integer this$pPoiIndex = this.getPPoiIndex();
                Integer other$pPoiIndex = other.getPPoiIndex();
                if (this$pPoiIndex == null) {
                    if (other$pPoiIndex != null) {
                        return false;
                    }
                } else if (!this$pPoiIndex.equals(other$pPoiIndex)) {
                    return false;
                }

                label105: {
                    Integer this$pTextIndex = this.getPTextIndex();
                    Integer other$pTextIndex = other.getPTextIndex();
                    if (this$pTextIndex == null) {
                        if (other$pTextIndex == null) {
                            break label105;
                        }
                    } else if (this$pTextIndex.equals(other$pTextIndex)) {
                        break label105;
                    }

                    return false;
                }

                label98: {
                    Integer this$pTextLength = this.getPTextLength();
                    Integer other$pTextLength = other.getPTextLength();
                    if (this$pTextLength == null) {
                        if (other$pTextLength == null) {
                            break label98;
                        }
                    } else if (this$pTextLength.equals(other$pTextLength)) {
                        break label98;
                    }

                    return false;
                }

                Integer this$pDelFlag = this.getPDelFlag();
                Integer other$pDelFlag = other.getPDelFlag();
                if (this$pDelFlag == null) {
                    if (other$pDelFlag != null) {
                        return false;
                    }
                } else if (!this$pDelFlag.equals(other$pDelFlag)) {
                    return false;
                }

                // Compares the lists by content, so list order matters: [a, b] and [b, a] are not
                // equal.
                label84: {
                    LinkedList this$poiIndexList = this.getPoiIndexList();
                    LinkedList other$poiIndexList = other.getPoiIndexList();
                    if (this$poiIndexList == null) {
                        if (other$poiIndexList == null) {
                            break label84;
                        }
                    } else if (this$poiIndexList.equals(other$poiIndexList)) {
                        break label84;
                    }

                    return false;
                }

                label77: {
                    String this$cellPosition = this.getCellPosition();
                    String other$cellPosition = other.getCellPosition();
                    if (this$cellPosition == null) {
                        if (other$cellPosition == null) {
                            break label77;
                        }
                    } else if (this$cellPosition.equals(other$cellPosition)) {
                        break label77;
                    }

                    return false;
                }

                label70: {
                    String this$isTitlle = this.getIsTitlle();
                    String other$isTitlle = other.getIsTitlle();
                    if (this$isTitlle == null) {
                        if (other$isTitlle == null) {
                            break label70;
                        }
                    } else if (this$isTitlle.equals(other$isTitlle)) {
                        break label70;
                    }

                    return false;
                }

                String this$picType = this.getPicType();
                String other$picType = other.getPicType();
                if (this$picType == null) {
                    if (other$picType != null) {
                        return false;
                    }
                } else if (!this$picType.equals(other$picType)) {
                    return false;
                }

                return true;
            }
        }
    }

    public Integer getPPoiIndex() {
        return this.pPoiIndex;
    }

    public void setIsTitlle(String isTitlle) {
        this.isTitlle = isTitlle;
    }

    public Integer getRowIndex() {
        return this.rowIndex;
    }

    public Integer getPTextLength() {
        return this.pTextLength;
    }

    public Integer getCellPoiIndex() {
        return this.cellPoiIndex;
    }

    public String getCellPosition() {
        return this.cellPosition;
    }

    /**
     * Accepts any int, including -1, which is also the starting value.
     */
    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public Integer getCellIndex() {
        return this.cellIndex;
    }

    public void setPDelFlag(Integer pDelFlag) {
        this.pDelFlag = pDelFlag;
    }

    public void setCellIndex(Integer cellIndex) {
        this.cellIndex = cellIndex;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public Integer getPDelFlag() {
        return this.pDelFlag;
    }
}
