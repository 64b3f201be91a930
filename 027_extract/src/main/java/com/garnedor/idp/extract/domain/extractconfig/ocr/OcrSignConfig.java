/*
 * Holds the settings of one seal-detection rule as a mutable value object. The twelve fields are
 * set either all at once through the full constructor or one by one through setters after the
 * no-arg constructor. They are read back through getters, and equals, hashCode and toString also
 * go through those getters instead of the fields. equals and hashCode cover the same twelve fields
 * in the same order, so configs with equal contents hash alike, and canEqual keeps the comparison
 * symmetric across subclasses. No constructor or setter checks ranges or nulls.
 */
package com.garnedor.idp.extract.domain.extractconfig.ocr;

import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

import java.util.List;
import java.util.Map;

/**
 * 签章规则
 *
 */
public class OcrSignConfig extends ExtractConfig {

    /**
     * Rule name. It takes part in equals and hashCode like every other field, so two rules that
     * differ only here are unequal.
     */
    private String element_name;
    //页码定位
    private String detectPageStr;
    //关键词
    private String keyword;
    // 锚点上下偏移距离
    private double yOffset;
    // 锚点左右偏移距离
    private double xOffset;
    // 宽度
    private double areaWidth;
    // 高度
    private double areaHeight;
    //IoU阈值
    private Double iouThresh;
    //锚点坐标
    private Map<String, String> anchorRect;
    // 配置的签章坐标
    private Map<String, String> areaRect;
    //签章目标类型
    private List<String> objectType;
    //签章置信度
    private Double objectConfidence;

    /**
     * Assigns every field straight from its argument. The two maps and the list are kept as the
     * same instances passed in, so a caller who later edits them changes this config's getters,
     * equality and hash.
     */
    public OcrSignConfig(String element_name, String detectPageStr, String keyword, double yOffset, double xOffset, double areaWidth, double areaHeight, Double iouThresh, Map<String, String> anchorRect, Map<String, String> areaRect, List<String> objectType, Double objectConfidence) {
        this.element_name = element_name;
        this.detectPageStr = detectPageStr;
        this.keyword = keyword;
        this.yOffset = yOffset;
        this.xOffset = xOffset;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        this.iouThresh = iouThresh;
        this.anchorRect = anchorRect;
        this.areaRect = areaRect;
        this.objectType = objectType;
        this.objectConfidence = objectConfidence;
    }

    /**
     * Leaves the four double settings at 0.0 and every object field, including the boxed iouThresh
     * and objectConfidence, at null. A missing threshold can therefore be told apart from an
     * explicit zero, and two nulls count as equal in equals.
     */
    public OcrSignConfig() {
    }

    public Map<String, String> getAreaRect() {
        return areaRect;
    }

    public void setAnchorRect(Map<String, String> anchorRect) {
        this.anchorRect = anchorRect;
    }

    public void setAreaRect(Map<String, String> areaRect) {
        this.areaRect = areaRect;
    }

    public void setAreaWidth(double areaWidth) {
        this.areaWidth = areaWidth;
    }

    public void setAreaHeight(double areaHeight) {
        this.areaHeight = areaHeight;
    }

    public void setXOffset(double xOffset) {
        this.xOffset = xOffset;
    }

    public void setIouThresh(Double iouThresh) {
        this.iouThresh = iouThresh;
    }

    /**
     * Returns the stored map itself, not a copy. Editing the result changes this config's equality
     * and hash, which matters if the config is already a key in a hash-based collection.
     */
    public Map<String, String> getAnchorRect() {
        return anchorRect;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setDetectPageStr(String detectPageStr) {
        this.detectPageStr = detectPageStr;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setYOffset(double yOffset) {
        this.yOffset = yOffset;
    }

    public void setObjectConfidence(Double objectConfidence) {
        this.objectConfidence = objectConfidence;
    }

    public void setObjectType(List<String> objectType) {
        this.objectType = objectType;
    }

    public String getElement_name() {
        return this.element_name;
    }

    public String getDetectPageStr() {
        return this.detectPageStr;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public double getYOffset() {
        return this.yOffset;
    }

    public double getXOffset() {
        return this.xOffset;
    }

    public double getAreaWidth() {
        return this.areaWidth;
    }

    public double getAreaHeight() {
        return this.areaHeight;
    }

    public Double getIouThresh() {
        return this.iouThresh;
    }

    public Double getObjectConfidence() {
        return this.objectConfidence;
    }

    public List<String> getObjectType() {
        return this.objectType;
    }

    /**
     * Checks identity, then type, then calls canEqual on the other object so that a subclass
     * narrowing canEqual can refuse. After that every field must match, and the first difference
     * returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof OcrSignConfig)) {
            return false;
        } else {
            OcrSignConfig other = (OcrSignConfig)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (Double.compare(this.getYOffset(), other.getYOffset()) != 0) {
                return false;
            } else if (Double.compare(this.getXOffset(), other.getXOffset()) != 0) {
                return false;
            } else if (Double.compare(this.getAreaWidth(), other.getAreaWidth()) != 0) {
                return false;
            } else if (Double.compare(this.getAreaHeight(), other.getAreaHeight()) != 0) {
                return false;
            } else {
                // Boxed and reference fields use a null-safe check. Both null counts as a match,
                // exactly one null as a mismatch, and otherwise the value's own equals decides.
                Object this$iouThresh = this.getIouThresh();
                Object other$iouThresh = other.getIouThresh();
                if (this$iouThresh == null) {
                    if (other$iouThresh != null) {
                        return false;
                    }
                } else if (!this$iouThresh.equals(other$iouThresh)) {
                    return false;
                }

                Object this$objectConfidence = this.getObjectConfidence();
                Object other$objectConfidence = other.getObjectConfidence();
                if (this$objectConfidence == null) {
                    if (other$objectConfidence != null) {
                        return false;
                    }
                } else if (!this$objectConfidence.equals(other$objectConfidence)) {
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

                Object this$detectPageStr = this.getDetectPageStr();
                Object other$detectPageStr = other.getDetectPageStr();
                if (this$detectPageStr == null) {
                    if (other$detectPageStr != null) {
                        return false;
                    }
                } else if (!this$detectPageStr.equals(other$detectPageStr)) {
                    return false;
                }

                Object this$keyword = this.getKeyword();
                Object other$keyword = other.getKeyword();
                if (this$keyword == null) {
                    if (other$keyword != null) {
                        return false;
                    }
                } else if (!this$keyword.equals(other$keyword)) {
                    return false;
                }

                // The rectangle maps match when they hold the same key-value pairs, whatever their
                // insertion order. objectType, being a List, must also match element order.
                Object this$anchorRect = this.getAnchorRect();
                Object other$anchorRect = other.getAnchorRect();
                if (this$anchorRect == null) {
                    if (other$anchorRect != null) {
                        return false;
                    }
                } else if (!this$anchorRect.equals(other$anchorRect)) {
                    return false;
                }

                Object this$areaRect = this.getAreaRect();
                Object other$areaRect = other.getAreaRect();
                if (this$areaRect == null) {
                    if (other$areaRect != null) {
                        return false;
                    }
                } else if (!this$areaRect.equals(other$areaRect)) {
                    return false;
                }

                Object this$objectType = this.getObjectType();
                Object other$objectType = other.getObjectType();
                if (this$objectType == null) {
                    if (other$objectType != null) {
                        return false;
                    }
                } else if (!this$objectType.equals(other$objectType)) {
                    return false;
                }

                // Only the fields declared in this class are compared; no ExtractConfig state is
                // consulted.
                return true;
            }
        }
    }

    /**
     * Accepts any OcrSignConfig, including subclasses. equals calls it on the other object, so a
     * subclass that overrides it to demand its own type makes the comparison fail in both
     * directions.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof OcrSignConfig;
    }

    /**
     * Starts at 1 and, for each field in the same order equals checks them, multiplies by 59 and
     * adds that field's hash, using 43 for a null. Equal configs therefore always give equal
     * hashes.
     */
    @Override
    public int hashCode() {
        int result = 1;
        // Each double becomes its 64-bit pattern and is folded to an int by XOR-ing the high half
        // into the low half. For yOffset 0.0 the bits are 0, so this step gives 1*59+0 = 59. For
        // -0.0 the fold is Integer.MIN_VALUE and the sum differs, matching equals treating them as
        // unequal.
        long $yOffset = Double.doubleToLongBits(this.getYOffset());
        result = result * 59 + (int)($yOffset >>> 32 ^ $yOffset);
        long $xOffset = Double.doubleToLongBits(this.getXOffset());
        result = result * 59 + (int)($xOffset >>> 32 ^ $xOffset);
        long $areaWidth = Double.doubleToLongBits(this.getAreaWidth());
        result = result * 59 + (int)($areaWidth >>> 32 ^ $areaWidth);
        long $areaHeight = Double.doubleToLongBits(this.getAreaHeight());
        result = result * 59 + (int)($areaHeight >>> 32 ^ $areaHeight);
        Object $iouThresh = this.getIouThresh();
        result = result * 59 + ($iouThresh == null ? 43 : $iouThresh.hashCode());
        Object $objectConfidence = this.getObjectConfidence();
        result = result * 59 + ($objectConfidence == null ? 43 : $objectConfidence.hashCode());
        Object $element_name = this.getElement_name();
        result = result * 59 + ($element_name == null ? 43 : $element_name.hashCode());
        Object $detectPageStr = this.getDetectPageStr();
        result = result * 59 + ($detectPageStr == null ? 43 : $detectPageStr.hashCode());
        Object $keyword = this.getKeyword();
        result = result * 59 + ($keyword == null ? 43 : $keyword.hashCode());
        Object $anchorRect = this.getAnchorRect();
        result = result * 59 + ($anchorRect == null ? 43 : $anchorRect.hashCode());
        Object $areaRect = this.getAreaRect();
        result = result * 59 + ($areaRect == null ? 43 : $areaRect.hashCode());
        Object $objectType = this.getObjectType();
        result = result * 59 + ($objectType == null ? 43 : $objectType.hashCode());
        return result;
    }

    /**
     * Builds one string by alternating the values returned by OcrBaseRequest.continue_ and
     * ExtractTaskDto.null_, each called with an empty string, with the field values in declaration
     * order. Null fields print as "null", doubles print in Java's default decimal form, and the
     * maps and list print through their own toString.
     */
    @Override
    public String toString() {
        return new StringBuilder().insert(0, OcrBaseRequest.continue_("")).append(this.getElement_name()).append(ExtractTaskDto.null_("")).append(this.getDetectPageStr()).append(OcrBaseRequest.continue_("")).append(this.getKeyword()).append(ExtractTaskDto.null_("")).append(this.getYOffset()).append(OcrBaseRequest.continue_("")).append(this.getXOffset()).append(ExtractTaskDto.null_("")).append(this.getAreaWidth()).append(OcrBaseRequest.continue_("")).append(this.getAreaHeight()).append(ExtractTaskDto.null_("")).append(this.getIouThresh()).append(OcrBaseRequest.continue_("")).append(this.getAnchorRect()).append(ExtractTaskDto.null_("")).append(this.getAreaRect()).append(OcrBaseRequest.continue_("")).append(this.getObjectType()).append(ExtractTaskDto.null_("")).append(this.getObjectConfidence()).append(OcrBaseRequest.continue_("")).toString();
    }
}
