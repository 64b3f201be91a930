/*
 * Keeps one set of extraction settings as a mutable bean that extends ExtractConfig. It has a page
 * string, a keyword, two offsets, an area width and height, two string-keyed rectangle maps, a
 * list of object types, and two optional Double thresholds. Values arrive through the full
 * constructor, or through setters after the no-arg constructor, and are read back through getters.
 * equals, hashCode and canEqual all cover the same twelve fields declared here, so equal field
 * values give equal objects with equal hashes. toString prints every field.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;

import java.util.List;
import java.util.Map;

public class OcrSignConfig extends ExtractConfig {

    private String element_name;
    private String detectPageStr;
    private String keyword;
    /**
     * areaWidth, areaHeight, yOffset and xOffset are primitive doubles, so they are 0.0 rather
     * than null after the no-arg constructor, and equals and hashCode compare them by bit pattern.
     */
    private double areaWidth;
    private double areaHeight;
    /**
     * The map is kept as the caller's reference and is not copied, so later edits the caller makes
     * to it change this object's equals and hashCode results.
     */
    private Map<String,String> anchorRect;
    /**
     * iouThresh is a boxed Double and may be null. equals treats null as equal only to null, and
     * hashCode adds 43 for it.
     */
    private Double iouThresh;

    private Map<String,String> areaRect;

    /**
     * 印章or签字
     */
    private List<String> objectType;

    private Double objectConfidence;
    private double yOffset;
    private double xOffset;

    public void setDetectPageStr(String detectPageStr) {
        this.detectPageStr = detectPageStr;
    }

    /**
     * The argument order differs from the field order: yOffset comes before xOffset, and both
     * offsets come before the area sizes. Swapping two adjacent double arguments still compiles,
     * so callers must match positions carefully. The maps and list are stored as the given
     * references.
     */
    public OcrSignConfig(String element_name, String detectPageStr, String keyword, double yOffset, double xOffset, double areaWidth, double areaHeight, Double iouThresh, Map<String,String> anchorRect, Map<String,String> areaRect, List<String> objectType, Double objectConfidence) {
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

    @Override
    public int hashCode() {
        // Uses the 59/43 scheme. It starts at 1, and for each field multiplies the running result
        // by 59 and adds that field's hash, adding 43 for a null field. Changing any field after
        // the object is placed in a hash-based set or map leaves it filed under its old hash.
        final int PRIME = 59;
        int result = 1;
        final long $yOffset = Double.doubleToLongBits(this.getYOffset());
        // A double is hashed by XOR-folding the high and low 32 bits of its raw bit pattern. For
        // yOffset = 1.0 the bits are 0x3FF0000000000000, which folds to 0x3FF00000 = 1072693248,
        // so result becomes 1 * 59 + 1072693248 = 1072693307.
        result = result * PRIME + (int) ($yOffset >>> 32 ^ $yOffset);
        final long $xOffset = Double.doubleToLongBits(this.getXOffset());
        result = result * PRIME + (int) ($xOffset >>> 32 ^ $xOffset);
        final long $areaWidth = Double.doubleToLongBits(this.getAreaWidth());
        result = result * PRIME + (int) ($areaWidth >>> 32 ^ $areaWidth);
        final long $areaHeight = Double.doubleToLongBits(this.getAreaHeight());
        result = result * PRIME + (int) ($areaHeight >>> 32 ^ $areaHeight);
        final Object $iouThresh = this.getIouThresh();
        // From here on, each reference field contributes its own hashCode, or 43 if null. Maps and
        // lists hash by their contents, so two configs with equal but distinct maps still hash
        // alike.
        result = result * PRIME + ($iouThresh == null ? 43 : $iouThresh.hashCode());
        final Object $objectConfidence = this.getObjectConfidence();
        result = result * PRIME + ($objectConfidence == null ? 43 : $objectConfidence.hashCode());
        final Object $element_name = this.getElement_name();
        result = result * PRIME + ($element_name == null ? 43 : $element_name.hashCode());
        final Object $detectPageStr = this.getDetectPageStr();
        result = result * PRIME + ($detectPageStr == null ? 43 : $detectPageStr.hashCode());
        final Object $keyword = this.getKeyword();
        result = result * PRIME + ($keyword == null ? 43 : $keyword.hashCode());
        final Object $anchorRect = this.getAnchorRect();
        result = result * PRIME + ($anchorRect == null ? 43 : $anchorRect.hashCode());
        final Object $areaRect = this.getAreaRect();
        result = result * PRIME + ($areaRect == null ? 43 : $areaRect.hashCode());
        final Object $objectType = this.getObjectType();
        result = result * PRIME + ($objectType == null ? 43 : $objectType.hashCode());
        return result;
    }

    public void setObjectType(List<String> objectType) {
        this.objectType = objectType;
    }

    public String getElement_name() {
        return this.element_name;
    }

    public Double getObjectConfidence() {
        return this.objectConfidence;
    }

    public List<String> getObjectType() {
        return this.objectType;
    }

    public String getDetectPageStr() {
        return this.detectPageStr;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setAreaHeight(double areaHeight) {
        this.areaHeight = areaHeight;
    }

    public double getAreaHeight() {
        return this.areaHeight;
    }

    public double getAreaWidth() {
        return this.areaWidth;
    }

    public void setAnchorRect(Map<String,String> anchorRect) {
        this.anchorRect = anchorRect;
    }

    public Map<String,String> getAreaRect() {
        return this.areaRect;
    }

    public Map<String,String> getAnchorRect() {
        return this.anchorRect;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAreaWidth(double areaWidth) {
        this.areaWidth = areaWidth;
    }

    public Double getIouThresh() {
        return this.iouThresh;
    }

    public void setIouThresh(Double iouThresh) {
        this.iouThresh = iouThresh;
    }

    public void setAreaRect(Map<String,String> areaRect) {
        this.areaRect = areaRect;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also rejects null, so equals(null) returns false without touching
        // any field.
        if (!(o instanceof OcrSignConfig)) return false;
        final OcrSignConfig other = (OcrSignConfig) o;
        // Calling the other object's canEqual keeps equality symmetric: a subclass that overrides
        // canEqual to refuse plain instances also makes this comparison fail.
        if (!other.canEqual(this)) return false;
        // Double.compare is used instead of ==, which matches the bit-based hash. NaN counts as
        // equal to NaN here, while 0.0 and -0.0 are unequal, just as their doubleToLongBits values
        // differ.
        if (Double.compare(this.getYOffset(), other.getYOffset()) != 0) return false;
        if (Double.compare(this.getXOffset(), other.getXOffset()) != 0) return false;
        if (Double.compare(this.getAreaWidth(), other.getAreaWidth()) != 0) return false;
        if (Double.compare(this.getAreaHeight(), other.getAreaHeight()) != 0) return false;
        final Object this$iouThresh = this.getIouThresh();
        final Object other$iouThresh = other.getIouThresh();
        // A reference field matches when both values are null or equals holds, and the first
        // mismatch returns false. Only fields declared in this class are compared; nothing from
        // ExtractConfig is consulted.
        if (this$iouThresh == null ? other$iouThresh != null : !this$iouThresh.equals(other$iouThresh)) return false;
        final Object this$objectConfidence = this.getObjectConfidence();
        final Object other$objectConfidence = other.getObjectConfidence();
        if (this$objectConfidence == null ? other$objectConfidence != null : !this$objectConfidence.equals(other$objectConfidence))
            return false;
        final Object this$element_name = this.getElement_name();
        final Object other$element_name = other.getElement_name();
        if (this$element_name == null ? other$element_name != null : !this$element_name.equals(other$element_name))
            return false;
        final Object this$detectPageStr = this.getDetectPageStr();
        final Object other$detectPageStr = other.getDetectPageStr();
        if (this$detectPageStr == null ? other$detectPageStr != null : !this$detectPageStr.equals(other$detectPageStr))
            return false;
        final Object this$keyword = this.getKeyword();
        final Object other$keyword = other.getKeyword();
        if (this$keyword == null ? other$keyword != null : !this$keyword.equals(other$keyword)) return false;
        final Object this$anchorRect = this.getAnchorRect();
        final Object other$anchorRect = other.getAnchorRect();
        if (this$anchorRect == null ? other$anchorRect != null : !this$anchorRect.equals(other$anchorRect))
            return false;
        final Object this$areaRect = this.getAreaRect();
        final Object other$areaRect = other.getAreaRect();
        if (this$areaRect == null ? other$areaRect != null : !this$areaRect.equals(other$areaRect)) return false;
        final Object this$objectType = this.getObjectType();
        final Object other$objectType = other.getObjectType();
        if (this$objectType == null ? other$objectType != null : !this$objectType.equals(other$objectType))
            return false;
        return true;
    }

    public double getXOffset() {
        return this.xOffset;
    }

    public double getYOffset() {
        return this.yOffset;
    }

    /**
     * Leaves every reference field null and every double at 0.0, for setters to fill in later.
     */
    public OcrSignConfig() {

    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof OcrSignConfig;
    }

    public void setXOffset(double xOffset) {
        this.xOffset = xOffset;
    }

    public void setObjectConfidence(Double objectConfidence) {
        this.objectConfidence = objectConfidence;
    }

    public void setYOffset(double yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public String toString() {
        // Joins the twelve values in constructor-argument order, alternating separators from two
        // helper calls. Null fields print as "null", and the maps and list print through their own
        // toString.
        return GPTPackagingParamDTO.static_("") + this.getElement_name() + AIExtractItemGenerationResponseDto.default_("") + this.getDetectPageStr() + GPTPackagingParamDTO.static_("") + this.getKeyword() + AIExtractItemGenerationResponseDto.default_("") + this.getYOffset() + GPTPackagingParamDTO.static_("") + this.getXOffset() + AIExtractItemGenerationResponseDto.default_("") + this.getAreaWidth() + GPTPackagingParamDTO.static_("") + this.getAreaHeight() + AIExtractItemGenerationResponseDto.default_("") + this.getIouThresh() + GPTPackagingParamDTO.static_("") + this.getAnchorRect() + AIExtractItemGenerationResponseDto.default_("") + this.getAreaRect() + GPTPackagingParamDTO.static_("") + this.getObjectType() + AIExtractItemGenerationResponseDto.default_("") + this.getObjectConfidence() + GPTPackagingParamDTO.static_("");
    }
}
