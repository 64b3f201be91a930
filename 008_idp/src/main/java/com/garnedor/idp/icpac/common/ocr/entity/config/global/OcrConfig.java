/*
 * Holds two numeric OCR tuning values with defaults of 0.6 and 5, plus value-based equality,
 * hashing and text.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

public class OcrConfig {

    private double line_merge_coincidence_rate = 0.6;

    private int horizontal_distance = 5;

    public double getLine_merge_coincidence_rate() {
        return this.line_merge_coincidence_rate;
    }

    public int getHorizontal_distance() {
        return this.horizontal_distance;
    }

    public void setLine_merge_coincidence_rate(final double line_merge_coincidence_rate) {
        this.line_merge_coincidence_rate = line_merge_coincidence_rate;
    }

    public void setHorizontal_distance(final int horizontal_distance) {
        this.horizontal_distance = horizontal_distance;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OcrConfig)) {
            return false;
        }
        final OcrConfig other = (OcrConfig) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==,
        // which keeps equals in line with the bit-based hash below.
        return other.canEqual(this) && Double.compare(this.getLine_merge_coincidence_rate(), other.getLine_merge_coincidence_rate()) == 0 && this.getHorizontal_distance() == other.getHorizontal_distance();
    }

    protected boolean canEqual(final Object other) {
        return other instanceof OcrConfig;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $line_merge_coincidence_rate = Double.doubleToLongBits(this.getLine_merge_coincidence_rate());
        // The double is hashed by folding its 64 bits into 32 with an XOR of the high and low
        // halves, as Double.hashCode does; the int field is then added directly, so the default 5
        // adds 5 after the multiply.
        result = result * 59 + (int) ($line_merge_coincidence_rate >>> 32 ^ $line_merge_coincidence_rate);
        result = result * 59 + this.getHorizontal_distance();
        return result;
    }

    @Override
    public String toString() {
        return "OcrConfig(line_merge_coincidence_rate=" + this.getLine_merge_coincidence_rate() + ", horizontal_distance=" + this.getHorizontal_distance() + ")";
    }
}
