/*
 * Describes one table of a Word document: a title, its own index, three paragraph positions, its
 * rows and a list of TableIndex entries. The constructor tags each instance with type "table",
 * which is what WordStructureInfo.getElementInfosByType matches when it picks tables out of its
 * mixed element list. The constructor also starts tableIndices as an empty LinkedList, while rows
 * stays null until it is set. equals and hashCode compare only fields declared in this class, none
 * of the state inherited from WordElementInfo.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import com.garnedor.idp.icpac.common.document.entity.word.TableIndex;
import com.garnedor.idp.icpac.utils.entity.WordElementInfo;

import java.util.LinkedList;
import java.util.List;

public class WordTableInfo extends WordElementInfo {

    private String tableTitle;

    private Integer index;

    private Integer pIndex;

    private Integer lastPIndex;

    private Integer nextPIndex;

    private List<WordRowInfo> rows;

    /**
     * Public as well as exposed through accessors, so callers can add to it directly. It starts
     * non-null, but setTableIndices can replace it with null, which equals, hashCode and toString
     * all tolerate.
     */
    public LinkedList<TableIndex> tableIndices;

    /**
     * Setting the type in the constructor means every table carries "table" from the start, with
     * no later setter call needed to match the filter in WordStructureInfo.
     */
    public WordTableInfo(){
        super.setType("table");
        tableIndices=new LinkedList<>();
    }

    public String getTableTitle() {
        return tableTitle;
    }

    /**
     * The index accessors are overridden to use this class's own field, so a caller holding a
     * WordElementInfo reference still reads and writes this value through dynamic dispatch.
     */
    @Override
    public Integer getIndex() {
        return index;
    }

    public Integer getPIndex() {
        return pIndex;
    }

    public Integer getLastPIndex() {
        return lastPIndex;
    }

    public Integer getNextPIndex() {
        return nextPIndex;
    }

    public List<WordRowInfo> getRows() {
        return rows;
    }

    public LinkedList<TableIndex> getTableIndices(){
        return tableIndices;
    }

    public void setTableTitle(String tableTitle) {
        this.tableTitle = tableTitle;
    }

    @Override
    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setPIndex(Integer pIndex) {
        this.pIndex = pIndex;
    }

    public void setLastPIndex(Integer lastPIndex) {
        this.lastPIndex = lastPIndex;
    }

    public void setNextPIndex(Integer nextPIndex) {
        this.nextPIndex = nextPIndex;
    }

    public void setRows(List<WordRowInfo> rows) {
        this.rows = rows;
    }

    public void setTableIndices(LinkedList<TableIndex> tableIndices){
        this.tableIndices=tableIndices;
    }

    /**
     * Compares index, the three paragraph positions, title, rows and tableIndices, with null
     * matching only null. rows and tableIndices are compared element by element in order, which
     * relies on the equals of WordRowInfo and TableIndex.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof WordTableInfo)) return false;
        final WordTableInfo other = (WordTableInfo) o;
        if (!other.canEqual(this)) return false;
        final Object this$index = this.getIndex();
        final Object other$index = other.getIndex();
        if (this$index == null ? other$index != null : !this$index.equals(other$index)) return false;
        final Object this$pIndex = this.getPIndex();
        final Object other$pIndex = other.getPIndex();
        if (this$pIndex == null ? other$pIndex != null : !this$pIndex.equals(other$pIndex)) return false;
        final Object this$lastPIndex = this.getLastPIndex();
        final Object other$lastPIndex = other.getLastPIndex();
        if (this$lastPIndex == null ? other$lastPIndex != null : !this$lastPIndex.equals(other$lastPIndex))
            return false;
        final Object this$nextPIndex = this.getNextPIndex();
        final Object other$nextPIndex = other.getNextPIndex();
        if (this$nextPIndex == null ? other$nextPIndex != null : !this$nextPIndex.equals(other$nextPIndex))
            return false;
        final Object this$tableTitle = this.getTableTitle();
        final Object other$tableTitle = other.getTableTitle();
        if (this$tableTitle == null ? other$tableTitle != null : !this$tableTitle.equals(other$tableTitle))
            return false;
        final Object this$rows = this.getRows();
        final Object other$rows = other.getRows();
        if (this$rows == null ? other$rows != null : !this$rows.equals(other$rows)) return false;
        final Object this$tableIndices = this.getTableIndices();
        final Object other$tableIndices = other.getTableIndices();
        if (this$tableIndices == null ? other$tableIndices != null : !this$tableIndices.equals(other$tableIndices))
            return false;
        return true;
    }

    /**
     * Answers true only for WordTableInfo and its subclasses. equals asks the other object this
     * question, so both sides must accept each other.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof WordTableInfo;
    }

    /**
     * Combines the same seven fields as equals in the same order, with 59 as the multiplier and 43
     * standing for null, so equal tables always hash alike.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $index = this.getIndex();
        result = result * PRIME + ($index == null ? 43 : $index.hashCode());
        final Object $pIndex = this.getPIndex();
        result = result * PRIME + ($pIndex == null ? 43 : $pIndex.hashCode());
        final Object $lastPIndex = this.getLastPIndex();
        result = result * PRIME + ($lastPIndex == null ? 43 : $lastPIndex.hashCode());
        final Object $nextPIndex = this.getNextPIndex();
        result = result * PRIME + ($nextPIndex == null ? 43 : $nextPIndex.hashCode());
        final Object $tableTitle = this.getTableTitle();
        result = result * PRIME + ($tableTitle == null ? 43 : $tableTitle.hashCode());
        final Object $rows = this.getRows();
        result = result * PRIME + ($rows == null ? 43 : $rows.hashCode());
        final Object $tableIndices = this.getTableIndices();
        result = result * PRIME + ($tableIndices == null ? 43 : $tableIndices.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "WordTableInfo(tableTitle=" + this.getTableTitle() + ", index=" + this.getIndex() + ", pIndex=" + this.getPIndex() + ", lastPIndex=" + this.getLastPIndex() + ", nextPIndex=" + this.getNextPIndex() + ", rows=" + this.getRows() + ", tableIndices=" + this.getTableIndices() + ")";
    }
}
