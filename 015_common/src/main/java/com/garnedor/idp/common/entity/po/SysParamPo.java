/*
 * Maps a row of table IDP_SYS_PARAM, a parameter store keyed by the string in PARAM_KEY, with a
 * name, a value, a creator and a creation time. Mapper code uses the empty constructor and
 * setters, and callers can build a full row with the five-argument constructor. All five fields,
 * createTime included, take part in equals and hashCode, so two objects with the same key but a
 * different value or time are not equal.
 */
package com.garnedor.idp.common.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.controller.SysParamController;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

@TableName("IDP_SYS_PARAM")
@ApiModel(value="")
public class SysParamPo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The String key itself is the row's primary key, and the annotation names no IdType. Since
     * the key is only one of five compared fields, two objects for the same row are equal only if
     * every other field also matches.
     */
    @TableId("PARAM_KEY")
    @ApiModelProperty(value = "")
    private String paramKey;

    @TableField("PARAM_NAME")
    @ApiModelProperty(value = "")
    private String paramName;

    @TableField("PARAM_VALUE")
    @ApiModelProperty(value = "")
    private String paramValue;

    @TableField("CREATOR")
    @ApiModelProperty(value = "")
    private String creator;

    /**
     * FieldFill.INSERT marks this column for MyBatis-Plus filling on insert only. A fill writes
     * into this field, and because createTime feeds hashCode, a filled or re-set instance hashes
     * differently afterwards; keep it out of hash-based collections across an insert.
     */
    @TableField(value = "CREATE_TIME", fill = FieldFill.INSERT)
    @ApiModelProperty(value = "")
    private LocalDateTime createTime;

public void setParamName(String paramName) {
        this.paramName = paramName;
}

/**
 * Folds the five fields in declaration order as result*59 plus each hash, with 43 for null. An
 * all-null instance passes through 102, 6061, 357642 and 21100921 and ends at 1244954382, still
 * within int range; larger field hashes simply wrap in int arithmetic.
 */
public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $paramKey = this.getParamKey();
        result = result*PRIME + ($paramKey==null ? 43 : $paramKey.hashCode());
        Object $paramName = this.getParamName();
        result = result*PRIME + ($paramName==null ? 43 : $paramName.hashCode());
        Object $paramValue = this.getParamValue();
        result = result*PRIME + ($paramValue==null ? 43 : $paramValue.hashCode());
        Object $creator = this.getCreator();
        result = result*PRIME + ($creator==null ? 43 : $creator.hashCode());
        Object $createTime = this.getCreateTime();
        result = result*PRIME + ($createTime==null ? 43 : $createTime.hashCode());
        return result;
}

public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
}

public SysParamPo() {
}

public String getCreator() {
        return creator;
}

public void setCreateTime(LocalDateTime createTime) {
        this.createTime = createTime;
}

public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
}

public SysParamPo(String paramKey, String paramName, String paramValue, String creator, LocalDateTime createTime) {
        this.paramKey = paramKey;
        this.paramName = paramName;
        this.paramValue = paramValue;
        this.creator = creator;
        this.createTime = createTime;
}

public String toString() {
        return SysParamController.else_("") +
        this.getParamKey() + LLMChatBailianRequest.while_("") +
        this.getParamName() + SysParamController.else_("") +
        this.getParamValue() + LLMChatBailianRequest.while_("") +
        this.getCreator() + SysParamController.else_("") +
        this.getCreateTime() + LLMChatBailianRequest.while_("");
}

public void setCreator(String creator) {
        this.creator = creator;
}

public String getParamKey() {
        return paramKey;
}

protected boolean canEqual(Object other) {
        return other instanceof SysParamPo;
}

public String getParamValue() {
        return paramValue;
}

public String getParamName() {
        return paramName;
}

/**
 * Compares field by field and returns at the first mismatch. It reads through the getters rather
 * than the fields, so a subclass that overrides a getter changes what is compared.
 */
public boolean equals(Object o) {
        if (o == this) return true; 
        if (!(o instanceof SysParamPo)) return false; 
        SysParamPo other = (SysParamPo)o;
        if (!other.canEqual(this)) return false; 
        Object this$paramKey = this.getParamKey(), other$paramKey = other.getParamKey();
        if (!(this$paramKey==null ? other$paramKey==null : this$paramKey.equals(other$paramKey))) return false; 
        Object this$paramName = this.getParamName(), other$paramName = other.getParamName();
        if (!(this$paramName==null ? other$paramName==null : this$paramName.equals(other$paramName))) return false; 
        Object this$paramValue = this.getParamValue(), other$paramValue = other.getParamValue();
        if (!(this$paramValue==null ? other$paramValue==null : this$paramValue.equals(other$paramValue))) return false; 
        Object this$creator = this.getCreator(), other$creator = other.getCreator();
        if (!(this$creator==null ? other$creator==null : this$creator.equals(other$creator))) return false; 
        Object this$createTime = this.getCreateTime(), other$createTime = other.getCreateTime();
        return this$createTime==null ? other$createTime==null : this$createTime.equals(other$createTime);
}

public LocalDateTime getCreateTime() {
        return createTime;
}
}
