/*
 * Keeps one set of table-extraction settings as a mutable bean that extends ExtractConfig: seven
 * strings, two Integer indexes and one Double rate. It overrides getType and setType, so the type
 * value lives in this class's own field. equals, hashCode and canEqual cover all ten fields, and
 * toString prints them all. Instances come from the full constructor, or from the no-arg
 * constructor followed by setters.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

public class OcrTableConfig extends ExtractConfig {

    /**
     * This field backs the overridden getType and setType. A call through an ExtractConfig
     * reference therefore reads and writes this field, and it takes part in equals and hashCode
     * here.
     */
    private String type;
    private String columns_indexs;
    private String columns_type;
    private String index_trend;
    private String sim_str;
    private String table_title;
    /**
     * index_end, index_start and sim_rate are boxed, so all three may be null. They are never
     * unboxed in this class, so null causes no exception here.
     */
    private Integer index_end;
    private Integer index_start;
    private Double sim_rate;
    private String element_name;

    public String getIndex_trend() {
        return this.index_trend;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public String getSim_str() {
        return this.sim_str;
    }

    public String getTable_title() {
        return this.table_title;
    }

    @Override
    public int hashCode() {
        // The fields are folded in a different order from their declaration: the three boxed
        // numbers first, then element_name, type and the other strings. The equals method below
        // checks them in the same order. Integer's hash is its value, so index_end = 5 gives 1 *
        // 59 + 5 = 64, and a null index_start then gives 64 * 59 + 43 = 3819. Each null field adds
        // 43 after the multiply.
        final int PRIME = 59;
        int result = 1;
        final Object $index_end = this.getIndex_end();
        result = result * PRIME + ($index_end == null ? 43 : $index_end.hashCode());
        final Object $index_start = this.getIndex_start();
        result = result * PRIME + ($index_start == null ? 43 : $index_start.hashCode());
        final Object $sim_rate = this.getSim_rate();
        result = result * PRIME + ($sim_rate == null ? 43 : $sim_rate.hashCode());
        final Object $element_name = this.getElement_name();
        result = result * PRIME + ($element_name == null ? 43 : $element_name.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $columns_indexs = this.getColumns_indexs();
        result = result * PRIME + ($columns_indexs == null ? 43 : $columns_indexs.hashCode());
        final Object $columns_type = this.getColumns_type();
        result = result * PRIME + ($columns_type == null ? 43 : $columns_type.hashCode());
        final Object $index_trend = this.getIndex_trend();
        result = result * PRIME + ($index_trend == null ? 43 : $index_trend.hashCode());
        final Object $sim_str = this.getSim_str();
        result = result * PRIME + ($sim_str == null ? 43 : $sim_str.hashCode());
        final Object $table_title = this.getTable_title();
        result = result * PRIME + ($table_title == null ? 43 : $table_title.hashCode());
        return result;
    }

    public void setIndex_end(Integer index_end) {
        this.index_end = index_end;
    }

    public void setTable_title(String table_title) {
        this.table_title = table_title;
    }

    public void setIndex_trend(String index_trend) {
        this.index_trend = index_trend;
    }

    public void setIndex_start(Integer index_start) {
        this.index_start = index_start;
    }

    @Override
    public String toString() {
        // Prints element_name first, then type and the remaining strings, then index_end,
        // index_start and sim_rate. Separators alternate between two helper calls, and null values
        // print as "null".
        return ThreadPoolUtil.synchronized_("") + this.getElement_name() + OcrCoord.instanceof_("") + this.getType() + ThreadPoolUtil.synchronized_("") + this.getColumns_indexs() + OcrCoord.instanceof_("") + this.getColumns_type() + ThreadPoolUtil.synchronized_("") + this.getIndex_trend() + OcrCoord.instanceof_("") + this.getSim_str() + ThreadPoolUtil.synchronized_("") + this.getTable_title() + OcrCoord.instanceof_("") + this.getIndex_end() + ThreadPoolUtil.synchronized_("") + this.getIndex_start() + OcrCoord.instanceof_("") + this.getSim_rate() + ThreadPoolUtil.synchronized_("");
    }

    public Double getSim_rate() {
        return this.sim_rate;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof OcrTableConfig)) return false;
        final OcrTableConfig other = (OcrTableConfig) o;
        // Asking the other side's canEqual keeps equality symmetric when a subclass overrides
        // canEqual.
        if (!other.canEqual(this)) return false;
        final Object this$index_end = this.getIndex_end();
        final Object other$index_end = other.getIndex_end();
        if (this$index_end == null ? other$index_end != null : !this$index_end.equals(other$index_end)) return false;
        final Object this$index_start = this.getIndex_start();
        final Object other$index_start = other.getIndex_start();
        if (this$index_start == null ? other$index_start != null : !this$index_start.equals(other$index_start))
            return false;
        final Object this$sim_rate = this.getSim_rate();
        final Object other$sim_rate = other.getSim_rate();
        // Double.equals compares raw bits, so a NaN sim_rate equals another NaN, while 0.0 and
        // -0.0 differ, which is consistent with the hash.
        if (this$sim_rate == null ? other$sim_rate != null : !this$sim_rate.equals(other$sim_rate)) return false;
        final Object this$element_name = this.getElement_name();
        final Object other$element_name = other.getElement_name();
        if (this$element_name == null ? other$element_name != null : !this$element_name.equals(other$element_name))
            return false;
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) return false;
        final Object this$columns_indexs = this.getColumns_indexs();
        final Object other$columns_indexs = other.getColumns_indexs();
        if (this$columns_indexs == null ? other$columns_indexs != null : !this$columns_indexs.equals(other$columns_indexs))
            return false;
        final Object this$columns_type = this.getColumns_type();
        final Object other$columns_type = other.getColumns_type();
        if (this$columns_type == null ? other$columns_type != null : !this$columns_type.equals(other$columns_type))
            return false;
        final Object this$index_trend = this.getIndex_trend();
        final Object other$index_trend = other.getIndex_trend();
        if (this$index_trend == null ? other$index_trend != null : !this$index_trend.equals(other$index_trend))
            return false;
        final Object this$sim_str = this.getSim_str();
        final Object other$sim_str = other.getSim_str();
        if (this$sim_str == null ? other$sim_str != null : !this$sim_str.equals(other$sim_str)) return false;
        final Object this$table_title = this.getTable_title();
        final Object other$table_title = other.getTable_title();
        if (this$table_title == null ? other$table_title != null : !this$table_title.equals(other$table_title))
            return false;
        return true;
    }

    public String getColumns_indexs() {
        return this.columns_indexs;
    }

    public Integer getIndex_end() {
        return this.index_end;
    }

    public String getElement_name() {
        return this.element_name;
    }

    public void setSim_rate(Double sim_rate) {
        this.sim_rate = sim_rate;
    }

    /**
     * This overrides ExtractConfig's getter, so any code holding the base type receives this
     * field's value.
     */
    @Override
    public String getType() {
        return this.type;
    }

    public String getColumns_type() {
        return this.columns_type;
    }

    public Integer getIndex_start() {
        return this.index_start;
    }

    /**
     * This lets a subclass that adds fields refuse to compare equal to a plain OcrTableConfig.
     */
    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof OcrTableConfig;
    }

    public void setSim_str(String sim_str) {
        this.sim_str = sim_str;
    }

    public void setColumns_type(String columns_type) {
        this.columns_type = columns_type;
    }

    public void setColumns_indexs(String columns_indexs) {
        this.columns_indexs = columns_indexs;
    }

    @Override
    public void setType(String type) {
        this.type = type;
    }

    /**
     * element_name comes first here, though it is the last declared field. index_end precedes
     * index_start and both are Integer, so swapped arguments compile without warning.
     */
    public OcrTableConfig(String element_name, String type, String columns_indexs, String columns_type, String index_trend, String sim_str, String table_title, Integer index_end, Integer index_start, Double sim_rate) {
        this.element_name = element_name;
        this.type = type;
        this.columns_indexs = columns_indexs;
        this.columns_type = columns_type;
        this.index_trend = index_trend;
        this.sim_str = sim_str;
        this.table_title = table_title;
        this.index_end = index_end;
        this.index_start = index_start;
        this.sim_rate = sim_rate;
    }

    /**
     * Leaves all ten fields null for setters to fill in later.
     */
    public OcrTableConfig() {
    }
}
