/*
 * Describes one table on an OCR page as a region box of integer coordinates plus its list of
 * cells; OcrPageResponse holds these objects in its table list. equals and hashCode both read the
 * region box first and then the cells, and toString prints them in the same order.
 */
package com.garnedor.idp.common.threepartapi.ocr.response;

import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.util.http.HttpRequestParam;

import java.util.List;

public class OcrTable {

    private List<Integer> region_box;
    private List<OcrTableCell> table_cells;

    public void setRegion_box(List<Integer> region_box) {
        this.region_box = region_box;
    }

    /**
     * Applies the same 59 and 43 scheme as the page class over two fields; with both fields null
     * the result is (1*59+43)*59+43 = 6061.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $region_box = this.getRegion_box();
        result = result * PRIME + ($region_box == null ? 43 : $region_box.hashCode());
        final Object $table_cells = this.getTable_cells();
        result = result * PRIME + ($table_cells == null ? 43 : $table_cells.hashCode());
        return result;
    }

    /**
     * Null-safe field comparison after the canEqual check; cell lists are compared element by
     * element, so the result depends on OcrTableCell.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrTable)) return false;
        final OcrTable other = (OcrTable) o;
        if (!other.canEqual(this)) return false;
        final Object this$region_box = this.getRegion_box();
        final Object other$region_box = other.getRegion_box();
        if (this$region_box == null ? other$region_box != null : !this$region_box.equals(other$region_box)) return false;
        final Object this$table_cells = this.getTable_cells();
        final Object other$table_cells = other.getTable_cells();
        if (this$table_cells == null ? other$table_cells != null : !this$table_cells.equals(other$table_cells)) return false;
        return true;
    }

    public List<Integer> getRegion_box() {
        return region_box;
    }

    public void setTable_cells(List<OcrTableCell> table_cells) {
        this.table_cells = table_cells;
    }

    /**
     * Prints the region box and then the cell list between helper-supplied separators, with null
     * fields shown as null.
     */
    @Override
    public String toString() {
        return Knowledge.final_("") + this.getRegion_box() + HttpRequestParam.synchronized_("") + this.getTable_cells() + Knowledge.final_("");
    }

    public List<OcrTableCell> getTable_cells() {
        return table_cells;
    }

    protected boolean canEqual(Object other) {
        return other instanceof OcrTable;
    }
}
