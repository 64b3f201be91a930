/*
 * Maps one row of the OCR extraction configuration table to a MyBatis-Plus entity built on
 * BaseEntity. Each row holds a name, a document class id, two JSON model strings, a creator, a
 * type, a description and timestamps. Plain getters and setters expose the fields. equals,
 * hashCode and canEqual work together so that two instances compare by the nine fields declared
 * here and by nothing inherited. updateTime carries the same JSON date pattern in GMT+8 on both
 * the field and its setter, so reading and writing JSON use one text form.
 */
package com.garnedor.idp.icpac.common.entity.po;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.garnedor.idp.icpac.doccontrast.entity.po.BaseEntity;

import java.time.LocalDateTime;

/**
 * Seven of the columns use FieldStrategy.NOT_EMPTY for updates, so an update built from this
 * object leaves such a column unchanged when its field is null or an empty string. update_time and
 * ocr_description follow the global strategy instead, so whether they can be cleared depends on
 * that setting rather than on this class.
 */
@TableName(value ="znys_config_ocr_extract")
public class ConfigOcrExtract extends BaseEntity {

    /**
     * ocr名称
     */
    @TableField(value = "ocr_name", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String ocrName;

    /**
     * 文档类型id
     */
    @TableField(value = "doc_class_id", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String docClassId;

    /**
     * 定位关键字模型json
     */
    @TableField(value = "identify_json", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String identifyJson;

    /**
     * 关键字提取模型json
     */
    @TableField(value = "extract_json", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String extractJson;

    /**
     * 创建人
     */
    @TableField(value = "creator", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String creator;

    /**
     * 创建时间
     */
    @TableField(value = "create_time", updateStrategy = FieldStrategy.NOT_EMPTY)
    private LocalDateTime createTime;

    /**
     * ocr类型
     */
    @TableField(value = "ocr_type", updateStrategy = FieldStrategy.NOT_EMPTY)
    private String ocrType;

    /**
     * 更新时间
     */
    @TableField(value = "update_time")
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    protected LocalDateTime updateTime;

    /**
     * ocr描述
     */
    @TableField(value = "ocr_description")
    private String ocrDescription;

    public String getOcrName() {
        return ocrName;
    }

    public String getDocClassId() {
        return docClassId;
    }

    public String getIdentifyJson() {
        return identifyJson;
    }

    public String getExtractJson() {
        return extractJson;
    }

    public String getCreator() {
        return creator;
    }

    public LocalDateTime getCreateTime() {
        return createTime;
    }

    public String getOcrType() {
        return ocrType;
    }

    public LocalDateTime getUpdateTime() {
        return updateTime;
    }

    public String getOcrDescription() {
        return ocrDescription;
    }

    public void setOcrName(String ocrName) {
        this.ocrName = ocrName;
    }

    public void setDocClassId(String docClassId) {
        this.docClassId = docClassId;
    }

    public void setIdentifyJson(String identifyJson) {
        this.identifyJson = identifyJson;
    }

    public void setExtractJson(String extractJson) {
        this.extractJson = extractJson;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
    }

    public void setOcrType(String ocrType) {
        this.ocrType = ocrType;
    }

    /**
     * Repeats the field's pattern so that Jackson reads incoming text in yyyy-MM-dd HH:mm:ss form
     * when it binds through this setter; text in another layout is not accepted.
     */
    @JsonFormat(timezone = "GMT+8",pattern = "yyyy-MM-dd HH:mm:ss")
    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public void setOcrDescription(String ocrDescription) {
        this.ocrDescription = ocrDescription;
    }

    /**
     * Compares the nine fields declared in this class one by one and treats two nulls as equal.
     * Fields inherited from BaseEntity are not compared, so rows that differ only in inherited
     * values count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ConfigOcrExtract)) return false;
        final ConfigOcrExtract other = (ConfigOcrExtract) o;
        // The reverse canEqual call keeps equality symmetric: if a subclass overrides canEqual to
        // accept only its own type, both a.equals(b) and b.equals(a) return false, not just one of
        // them.
        if (!other.canEqual(this)) return false;
        final Object this$ocrName = this.getOcrName();
        final Object other$ocrName = other.getOcrName();
        if (this$ocrName == null ? other$ocrName != null : !this$ocrName.equals(other$ocrName)) return false;
        final Object this$docClassId = this.getDocClassId();
        final Object other$docClassId = other.getDocClassId();
        if (this$docClassId == null ? other$docClassId != null : !this$docClassId.equals(other$docClassId))
            return false;
        final Object this$identifyJson = this.getIdentifyJson();
        final Object other$identifyJson = other.getIdentifyJson();
        if (this$identifyJson == null ? other$identifyJson != null : !this$identifyJson.equals(other$identifyJson))
            return false;
        final Object this$extractJson = this.getExtractJson();
        final Object other$extractJson = other.getExtractJson();
        if (this$extractJson == null ? other$extractJson != null : !this$extractJson.equals(other$extractJson))
            return false;
        final Object this$creator = this.getCreator();
        final Object other$creator = other.getCreator();
        if (this$creator == null ? other$creator != null : !this$creator.equals(other$creator)) return false;
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        if (this$createTime == null ? other$createTime != null : !this$createTime.equals(other$createTime))
            return false;
        final Object this$ocrType = this.getOcrType();
        final Object other$ocrType = other.getOcrType();
        if (this$ocrType == null ? other$ocrType != null : !this$ocrType.equals(other$ocrType)) return false;
        final Object this$updateTime = this.getUpdateTime();
        final Object other$updateTime = other.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        final Object this$ocrDescription = this.getOcrDescription();
        final Object other$ocrDescription = other.getOcrDescription();
        if (this$ocrDescription == null ? other$ocrDescription != null : !this$ocrDescription.equals(other$ocrDescription))
            return false;
        return true;
    }

    /**
     * Overrides the BaseEntity version so that equals can ask the other object whether it accepts
     * a ConfigOcrExtract; a subclass that adds fields to equals must override this as well.
     */
    @Override
    protected boolean canEqual(Object other) {
        return other instanceof ConfigOcrExtract;
    }

    /**
     * Must stay in step with equals: it mixes exactly the same nine fields, so objects that
     * compare equal also hash equal.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field multiplies the running value by 59 and adds its hash, or 43 for null. With
        // every field null, the first two steps give 1*59+43=102 and 102*59+43=6061, and later
        // steps wrap around on int overflow without error.
        int result = 1;
        final Object $ocrName = this.getOcrName();
        result = result * PRIME + ($ocrName == null ? 43 : $ocrName.hashCode());
        final Object $docClassId = this.getDocClassId();
        result = result * PRIME + ($docClassId == null ? 43 : $docClassId.hashCode());
        final Object $identifyJson = this.getIdentifyJson();
        result = result * PRIME + ($identifyJson == null ? 43 : $identifyJson.hashCode());
        final Object $extractJson = this.getExtractJson();
        result = result * PRIME + ($extractJson == null ? 43 : $extractJson.hashCode());
        final Object $creator = this.getCreator();
        result = result * PRIME + ($creator == null ? 43 : $creator.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * PRIME + ($createTime == null ? 43 : $createTime.hashCode());
        final Object $ocrType = this.getOcrType();
        result = result * PRIME + ($ocrType == null ? 43 : $ocrType.hashCode());
        final Object $updateTime = this.getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        final Object $ocrDescription = this.getOcrDescription();
        result = result * PRIME + ($ocrDescription == null ? 43 : $ocrDescription.hashCode());
        return result;
    }

    /**
     * Prints only the nine declared fields, including both JSON model strings in full, so the text
     * can be as long as those columns; inherited fields are not shown.
     */
    @Override
    public String toString() {
        return "ConfigOcrExtract(ocrName=" + this.getOcrName() + ", docClassId=" + this.getDocClassId() + ", identifyJson=" + this.getIdentifyJson() + ", extractJson=" + this.getExtractJson() + ", creator=" + this.getCreator() + ", createTime=" + this.getCreateTime() + ", ocrType=" + this.getOcrType() + ", updateTime=" + this.getUpdateTime() + ", ocrDescription=" + this.getOcrDescription() + ")";
    }
}
