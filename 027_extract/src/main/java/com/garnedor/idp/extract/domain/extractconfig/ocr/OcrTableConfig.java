/*
 * Holds the settings of one table-extraction rule as a mutable value object. The ten fields are
 * set through the full constructor or setters and read through getters: name, table type, column
 * index and column type strings, an index trend, a similarity string and rate, a title and a start
 * and end index. getType and setType override ExtractConfig's accessors, so the table type lives
 * in this class's own field. equals, hashCode and toString read every field through getters and
 * cover the same ten in the same order, with canEqual keeping equality symmetric across
 * subclasses. No constructor or setter checks values.
 */
package com.garnedor.idp.extract.domain.extractconfig.ocr;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

/**
 * 表格规则
 *
 */
public class OcrTableConfig extends ExtractConfig {

    /**
     * Rule name. It takes part in equals, hashCode and toString like the other fields.
     */
    private String element_name;
    //表格类型
    private String type;
    // 表列的识别
    private String columns_indexs;
    // 列的数据类型
    private String columns_type;
    // 索引趋势
    private String index_trend;
    // 相似度匹配字符串
    private String sim_str;
    // 识别表格的 题头
    private String table_title;
    // 识别的结束参数
    private Integer index_end;
    // 识别的开始参数
    private Integer index_start;
    // 相似度
    private Double sim_rate;

    /**
     * Leaves all ten fields null, including the Integer and Double settings, because none is a
     * primitive. Unboxing a null getIndex_start() or getSim_rate() into an int or double throws
     * NullPointerException, so readers of a partly filled config must check first.
     */
    public OcrTableConfig() {
    }

    /**
     * Sets all ten fields directly. The argument order puts index_end before index_start, so
     * passing them in start-then-end order silently stores the range reversed.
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

    public void setSim_rate(Double sim_rate) {
        this.sim_rate = sim_rate;
    }

    public Integer getIndex_start() {
        return index_start;
    }

    public void setIndex_end(Integer index_end) {
        this.index_end = index_end;
    }

    public void setColumns_type(String columns_type) {
        this.columns_type = columns_type;
    }

    public String getElement_name() {
        return element_name;
    }

    /**
     * Overrides ExtractConfig's accessor to return this class's own field. Any getType call on
     * this object, including from ExtractConfig code and from equals and hashCode here, sees this
     * value.
     */
    @Override
    public String getType() {
        return type;
    }

    public void setColumns_indexs(String columns_indexs) {
        this.columns_indexs = columns_indexs;
    }

    public String getTable_title() {
        return table_title;
    }

    public void setTable_title(String table_title) {
        this.table_title = table_title;
    }

    public String getColumns_indexs() {
        return columns_indexs;
    }

    public String getSim_str() {
        return sim_str;
    }

    public String getColumns_type() {
        return columns_type;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setIndex_trend(String index_trend) {
        this.index_trend = index_trend;
    }

    public Integer getIndex_end() {
        return index_end;
    }

    public String getIndex_trend() {
        return index_trend;
    }

    public void setSim_str(String sim_str) {
        this.sim_str = sim_str;
    }

    public Double getSim_rate() {
        return sim_rate;
    }

    public void setIndex_start(Integer index_start) {
        this.index_start = index_start;
    }

    /**
     * Assigns only this class's field and does not call super.setType.
     */
    @Override
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Checks identity, then type, then calls canEqual on the other object. It then runs null-safe
     * checks on every field in order and returns false at the first mismatch.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrTableConfig)) {
            return false;
        } else {
            OcrTableConfig other = (OcrTableConfig)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The Integer and Double fields compare with equals, so two separately boxed
                // Integer 500 values still match, which == would not guarantee outside the small
                // cached range.
                Object this$index_end = this.getIndex_end();
                Object other$index_end = other.getIndex_end();
                if (this$index_end == null) {
                    if (other$index_end != null) {
                        return false;
                    }
                } else if (!this$index_end.equals(other$index_end)) {
                    return false;
                }

                Object this$index_start = this.getIndex_start();
                Object other$index_start = other.getIndex_start();
                if (this$index_start == null) {
                    if (other$index_start != null) {
                        return false;
                    }
                } else if (!this$index_start.equals(other$index_start)) {
                    return false;
                }

                Object this$sim_rate = this.getSim_rate();
                Object other$sim_rate = other.getSim_rate();
                if (this$sim_rate == null) {
                    if (other$sim_rate != null) {
                        return false;
                    }
                } else if (!this$sim_rate.equals(other$sim_rate)) {
                    return false;
                }

                Object this$element_name = this.getElement_name();
                Object other$element_name = other.getElement_name();
                if (this$element_name == null) {
                    if (other$element_name != null) {
                        return false;
                    }
                } else if (!this$element_name.equals(other$element_name)) {
                    return false;
                }

                Object this$type = this.getType();
                Object other$type = other.getType();
                if (this$type == null) {
                    if (other$type != null) {
                        return false;
                    }
                } else if (!this$type.equals(other$type)) {
                    return false;
                }

                // The column-index check uses a labeled block. Either break leaves it when both
                // values are null or both are equal, and any other case falls through to return
                // false, giving the same result as the plain null-safe checks around it.
                label114: {
                    Object this$columns_indexs = this.getColumns_indexs();
                    Object other$columns_indexs = other.getColumns_indexs();
                    if (this$columns_indexs == null) {
                        if (other$columns_indexs == null) {
                            break label114;
                        }
                    } else if (this$columns_indexs.equals(other$columns_indexs)) {
                        break label114;
                    }

                    return false;
                }

                Object this$columns_type = this.getColumns_type();
                Object other$columns_type = other.getColumns_type();
                if (this$columns_type == null) {
                    if (other$columns_type != null) {
                        return false;
                    }
                } else if (!this$columns_type.equals(other$columns_type)) {
                    return false;
                }

                Object this$index_trend = this.getIndex_trend();
                Object other$index_trend = other.getIndex_trend();
                if (this$index_trend == null) {
                    if (other$index_trend != null) {
                        return false;
                    }
                } else if (!this$index_trend.equals(other$index_trend)) {
                    return false;
                }

                Object this$sim_str = this.getSim_str();
                Object other$sim_str = other.getSim_str();
                if (this$sim_str == null) {
                    if (other$sim_str != null) {
                        return false;
                    }
                } else if (!this$sim_str.equals(other$sim_str)) {
                    return false;
                }

                Object this$table_title = this.getTable_title();
                Object other$table_title = other.getTable_title();
                if (this$table_title == null) {
                    if (other$table_title != null) {
                        return false;
                    }
                } else if (!this$table_title.equals(other$table_title)) {
                    return false;
                }

                // Only the fields of this class take part, with type read through the overridden
                // getter; nothing else inherited from ExtractConfig is compared.
                return true;
            }
        }
    }

    /**
     * Accepts any OcrTableConfig, including subclasses. equals calls it on the other object so
     * that a subclass overriding it can refuse equality in both directions.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof OcrTableConfig;
    }

    /**
     * Combines the fields in the same order equals checks them, multiplying by 59 and adding each
     * field's hash, or 43 for null. For example, with only index_end = 2 set, the first step gives
     * 1*59+2 = 61. index_start then gives 61*59+43 = 3642, and so on through the remaining eight
     * fields.
     */
    @Override
    public int hashCode() {
        int result = 1;
        Object $index_end = this.getIndex_end();
        result = result * 59 + ($index_end == null ? 43 : $index_end.hashCode());
        Object $index_start = this.getIndex_start();
        result = result * 59 + ($index_start == null ? 43 : $index_start.hashCode());
        Object $sim_rate = this.getSim_rate();
        result = result * 59 + ($sim_rate == null ? 43 : $sim_rate.hashCode());
        Object $element_name = this.getElement_name();
        result = result * 59 + ($element_name == null ? 43 : $element_name.hashCode());
        Object $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        Object $columns_indexs = this.getColumns_indexs();
        result = result * 59 + ($columns_indexs == null ? 43 : $columns_indexs.hashCode());
        Object $columns_type = this.getColumns_type();
        result = result * 59 + ($columns_type == null ? 43 : $columns_type.hashCode());
        Object $index_trend = this.getIndex_trend();
        result = result * 59 + ($index_trend == null ? 43 : $index_trend.hashCode());
        Object $sim_str = this.getSim_str();
        result = result * 59 + ($sim_str == null ? 43 : $sim_str.hashCode());
        Object $table_title = this.getTable_title();
        result = result * 59 + ($table_title == null ? 43 : $table_title.hashCode());
        return result;
    }

    /**
     * Builds one string by alternating the values returned by
     * AIExtractItemGenerationResponseDto.this_ and HandlerParamInfo.short_, each called with an
     * empty string, with the field values. Null fields, including unset Integer and Double
     * settings, print as "null".
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, AIExtractItemGenerationResponseDto.this_("")).append(this.getElement_name()).append(HandlerParamInfo.short_("")).append(this.getType()).append(AIExtractItemGenerationResponseDto.this_("")).append(this.getColumns_indexs()).append(HandlerParamInfo.short_("")).append(this.getColumns_type()).append(AIExtractItemGenerationResponseDto.this_("")).append(this.getIndex_trend()).append(HandlerParamInfo.short_("")).append(this.getSim_str()).append(AIExtractItemGenerationResponseDto.this_("")).append(this.getTable_title()).append(HandlerParamInfo.short_("")).append(this.getIndex_end()).append(AIExtractItemGenerationResponseDto.this_("")).append(this.getIndex_start()).append(HandlerParamInfo.short_("")).append(this.getSim_rate()).append(AIExtractItemGenerationResponseDto.this_("")).toString();
    }
}
