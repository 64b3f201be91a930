/*
 * Describes one column mapping: a source column and its note paired with a target column and its
 * note, all held as strings with plain accessors. Equality and hashing use all four values and
 * treat two nulls as a match.
 */
package com.garnedor.idp.datacenter.datasource.entity.common;

import com.garnedor.idp.datacenter.datasource.controller.DataBaseController;

public class ColumnMapping {
    /**
     * 源列
     */
    private String sourceColumn;

    /**
     * 源列注释
     */
    private String sourceColumnNote;

    /**
     * 目标列
     */
    private String targetColumn;

    /**
     * 目标列注释
     */
    private String targetColumnNote;


    public void setSourceColumn(String sourceColumn) {
        this.sourceColumn = sourceColumn;
    }

    public void setSourceColumnNote(String sourceColumnNote) {
        this.sourceColumnNote = sourceColumnNote;
    }

    public void setTargetColumn(String targetColumn) {
        this.targetColumn = targetColumn;
    }

    public void setTargetColumnNote(String targetColumnNote) {
        this.targetColumnNote = targetColumnNote;
    }

    public String getSourceColumn() {
        return sourceColumn;
    }

    public String getSourceColumnNote() {
        return sourceColumnNote;
    }

    public String getTargetColumn() {
        return targetColumn;
    }

    public String getTargetColumnNote() {
        return targetColumnNote;
    }

    /**
     * Places a separator string from a static helper, called with an empty argument, before,
     * between and after the four values; null values appear as "null".
     */
    @Override
    public String toString() {
        return DataBaseController.assert_("") + getSourceColumn() + DataBaseController.assert_("") + getSourceColumnNote() + DataBaseController.assert_("") + getTargetColumn() + DataBaseController.assert_("") + getTargetColumnNote() + DataBaseController.assert_("");
    }

    /**
     * Lets a subclass decline equality with a plain ColumnMapping, so equals stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof ColumnMapping;
    }

    @Override
    public int hashCode() {
        // Starts from 1 because no superclass state takes part in the hash.
        int result = 1;
        final int PRIME = 59;
        // Each step multiplies by 59 and adds the value's hash, or 43 for null; with all four
        // values null this gives 102, then 6061, then 357642, then 21100921.
        result = result * PRIME + (this.getSourceColumn() == null ? 43 : this.getSourceColumn().hashCode());
        result = result * PRIME + (this.getSourceColumnNote() == null ? 43 : this.getSourceColumnNote().hashCode());
        result = result * PRIME + (this.getTargetColumn() == null ? 43 : this.getTargetColumn().hashCode());
        result = result * PRIME + (this.getTargetColumnNote() == null ? 43 : this.getTargetColumnNote().hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ColumnMapping)) {
            return false;
        }
        final ColumnMapping other1 = (ColumnMapping) other;
        // Asks the other object whether it accepts this one, so a subclass with a narrower
        // canEqual fails from both sides.
        if (!other1.canEqual(this)) {
            return false;
        }
        final Object this$sourceColumn = this.getSourceColumn();
        final Object other$sourceColumn = other1.getSourceColumn();
        // Two null values count as equal, and a null against a non-null value ends the comparison
        // with false.
        if (this$sourceColumn == null ? other$sourceColumn != null : !this$sourceColumn.equals(other$sourceColumn)) {
            return false;
        }
        final Object this$sourceColumnNote = this.getSourceColumnNote();
        final Object other$sourceColumnNote = other1.getSourceColumnNote();
        if (this$sourceColumnNote == null ? other$sourceColumnNote != null : !this$sourceColumnNote.equals(other$sourceColumnNote)) {
            return false;
        }
        final Object this$targetColumn = this.getTargetColumn();
        final Object other$targetColumn = other1.getTargetColumn();
        if (this$targetColumn == null ? other$targetColumn != null : !this$targetColumn.equals(other$targetColumn)) {
            return false;
        }
        final Object this$targetColumnNote = this.getTargetColumnNote();
        final Object other$targetColumnNote = other1.getTargetColumnNote();
        if (this$targetColumnNote == null ? other$targetColumnNote != null : !this$targetColumnNote.equals(other$targetColumnNote)) {
            return false;
        }
        return true;
    }
}
