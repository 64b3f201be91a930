/*
 * Holds one tag record tied to a chain through chainId, carrying naming, type, input and output
 * settings, category, an enable flag, JSON configuration text and soft-delete fields, as a
 * MyBatis-Plus entity whose id is a String. Besides plain accessors it offers getConfigParamsJSON,
 * which parses the stored configuration text with fastjson on each call. equals and hashCode cover
 * all twelve fields in one shared order (the four numeric fields, then id and the strings, then
 * deleteTime), and toString prints them between separators from IdpFlowTask.volatile_ and
 * IdpFlowInstance.return_.
 */
package com.garnedor.idp.flow.config.model;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.garnedor.idp.flow.engine.model.IdpFlowInstance;
import com.garnedor.idp.flow.engine.model.IdpFlowTask;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable with no declared serialVersionUID, so the version is computed from the
 * class shape and changing the fields breaks reading older serialized tags.
 */
public class IdpFlowTag implements Serializable{
    /**
    * ID
    */
    @TableId("ID")
    private String id;

    /**
     * 链条ID
     */
    @TableField("CHAIN_ID")
    private Long chainId;

    //标签名称
    private String name;

    /**
    * 标签类型
    */
    private String type;

    /**
    * 输入类型
    */
    @TableField("INPUT_TYPE")
    private String inputType;

    /**
     * 输入数据
     */
    @TableField("INPUT_DATA")
    private String inputData;

    /**
     * 输出数据类型
     */
    @TableField("OUTPUT_TYPE")
    private String outputType;

    /**
     * 分类ID
     */
    @TableField("CATEGORY_ID")
    private Long categoryId;

    /**
     * 是否在外部启用该标签
     */
    private Integer enable;

    /**
     * 配置参数
     */
    @TableField("CONFIG_PARAMS")
    private String configParams;

    /**
     * 删除标记
     */
    @TableField("DELETE_FLAG")
    private Integer deleteFlag;

    /**
     * 删除时间
     */
    @TableField("DELETE_TIME")
    private Date deleteTime;

    /**
     * Accessors here are not in field order, but each one only reads or writes its own field, with
     * no conversion or checks.
     */
    public Long getChainId() {
        return chainId;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Integer getEnable() {
        return enable;
    }

    public Integer getDeleteFlag() {
        return deleteFlag;
    }

    public Date getDeleteTime() {
        return deleteTime;
    }

    /**
     * Changing id, like changing any field, changes equals and hashCode, so do not reassign it
     * while the tag is a HashMap key or in a HashSet.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setChainId(Long chainId) {
        this.chainId = chainId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    /**
     * Stores the text without parsing it, so malformed JSON is accepted here and only fails later
     * in getConfigParamsJSON.
     */
    public void setConfigParams(String configParams) {
        this.configParams = configParams;
    }

    public void setInputData(String inputData) {
        this.inputData = inputData;
    }

    public void setOutputType(String outputType) {
        this.outputType = outputType;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setEnable(Integer enable) {
        this.enable = enable;
    }

    public void setDeleteFlag(Integer deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setDeleteTime(Date deleteTime) {
        this.deleteTime = deleteTime;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getInputType() {
        return this.inputType;
    }

    /**
     * Returns the raw stored text; getConfigParamsJSON gives the parsed form.
     */
    public String getConfigParams() {
        return this.configParams;
    }

    public String getInputData() {
        return this.inputData;
    }

    public String getOutputType() {
        return this.outputType;
    }

    /**
     * Parses configParams afresh on each call, so edits to the returned JSONObject are not written
     * back; to keep a change, serialize it and pass it to setConfigParams. Malformed JSON text
     * makes fastjson throw a JSONException here.
     */
    public JSONObject getConfigParamsJSON(){
        return JSONObject.parseObject(this.configParams);
    }

    /**
     * Hashes configParams as raw text, so two configurations that parse to the same JSON but
     * differ in spacing or key order give different hashes and are also unequal.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $chainId = this.getChainId();
        // Each step multiplies by 59 and adds the field hash, or 43 for null. Example: chainId 3
        // gives 1*59+3 = 62, and a null categoryId then gives 62*59+43 = 3701.
        result = result * 59 + (($chainId == null) ? 43 : $chainId.hashCode());
        final Object $categoryId = this.getCategoryId();
        result = result * 59 + (($categoryId == null) ? 43 : $categoryId.hashCode());
        final Object $enable = this.getEnable();
        result = result * 59 + (($enable == null) ? 43 : $enable.hashCode());
        final Object $deleteFlag = this.getDeleteFlag();
        result = result * 59 + (($deleteFlag == null) ? 43 : $deleteFlag.hashCode());
        final Object $id = this.getId();
        // id enters fifth, after the four numeric fields; the position changes the hash value, so
        // this order must stay in step with nothing but itself, while equals only needs the same
        // set of fields.
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        final Object $name = this.getName();
        result = result * 59 + (($name == null) ? 43 : $name.hashCode());
        final Object $type = this.getType();
        result = result * 59 + (($type == null) ? 43 : $type.hashCode());
        final Object $configParams = this.getConfigParams();
        result = result * 59 + (($configParams == null) ? 43 : $configParams.hashCode());
        final Object $inputType = this.getInputType();
        result = result * 59 + (($inputType == null) ? 43 : $inputType.hashCode());
        final Object $inputData = this.getInputData();
        result = result * 59 + (($inputData == null) ? 43 : $inputData.hashCode());
        final Object $outputType = this.getOutputType();
        result = result * 59 + (($outputType == null) ? 43 : $outputType.hashCode());
        final Object $deleteTime = this.getDeleteTime();
        result = result * 59 + (($deleteTime == null) ? 43 : $deleteTime.hashCode());
        // Arithmetic wraps in int, so the result may be negative; equal tags still always hash
        // alike because the same twelve fields are used.
        return result;
    }

    @Override
    public String toString() {
        // Prints configParams right after type and before inputType, which differs from
        // declaration order; null fields appear as the text null and the configuration text
        // appears in full.
        return IdpFlowTask.volatile_("") + this.getId() + IdpFlowInstance.return_("") + this.getChainId() + IdpFlowTask.volatile_("") + this.getName() + IdpFlowInstance.return_("") + this.getType() + IdpFlowTask.volatile_("") + this.getConfigParams() + IdpFlowInstance.return_("") + this.getInputType() + IdpFlowTask.volatile_("") + this.getInputData() + IdpFlowInstance.return_("") + this.getOutputType() + IdpFlowTask.volatile_("") + this.getCategoryId() + IdpFlowInstance.return_("") + this.getEnable() + IdpFlowTask.volatile_("") + this.getDeleteFlag() + IdpFlowInstance.return_("") + this.getDeleteTime() + IdpFlowTask.volatile_("");
    }

    /**
     * Equality is by value over all twelve fields, so a tag with a null id never equals the same
     * tag after an id has been assigned.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so a null argument returns false without touching any
        // field.
        if (!(o instanceof IdpFlowTag)) {
            return false;
        }
        final IdpFlowTag other = (IdpFlowTag) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$chainId = this.getChainId();
        final Object other$chainId = other.getChainId();
        // Breaking out of a labeled block means the field matched (both null or equal); falling
        // through returns false at the first difference.
        Label_0065:
        {
            if (this$chainId == null) {
                if (other$chainId == null) {
                    break Label_0065;
                }
            }
            else if (this$chainId.equals(other$chainId)) {
                break Label_0065;
            }
            return false;
        }
        final Object this$categoryId = this.getCategoryId();
        final Object other$categoryId = other.getCategoryId();
        Label_0102:
        {
            if (this$categoryId == null) {
                if (other$categoryId == null) {
                    break Label_0102;
                }
            }
            else if (this$categoryId.equals(other$categoryId)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$enable = this.getEnable();
        final Object other$enable = other.getEnable();
        Label_0139:
        {
            if (this$enable == null) {
                if (other$enable == null) {
                    break Label_0139;
                }
            }
            else if (this$enable.equals(other$enable)) {
                break Label_0139;
            }
            return false;
        }
        final Object this$deleteFlag = this.getDeleteFlag();
        final Object other$deleteFlag = other.getDeleteFlag();
        Label_0176:
        {
            if (this$deleteFlag == null) {
                if (other$deleteFlag == null) {
                    break Label_0176;
                }
            }
            else if (this$deleteFlag.equals(other$deleteFlag)) {
                break Label_0176;
            }
            return false;
        }
        // id is compared fifth, after chainId, categoryId, enable and deleteFlag; the order only
        // affects how early a mismatch returns.
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        Label_0213:
        {
            if (this$id == null) {
                if (other$id == null) {
                    break Label_0213;
                }
            }
            else if (this$id.equals(other$id)) {
                break Label_0213;
            }
            return false;
        }
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        Label_0250:
        {
            if (this$name == null) {
                if (other$name == null) {
                    break Label_0250;
                }
            }
            else if (this$name.equals(other$name)) {
                break Label_0250;
            }
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        Label_0287:
        {
            if (this$type == null) {
                if (other$type == null) {
                    break Label_0287;
                }
            }
            else if (this$type.equals(other$type)) {
                break Label_0287;
            }
            return false;
        }
        // configParams compares as plain text, not as parsed JSON, so reordered keys make two tags
        // unequal.
        final Object this$configParams = this.getConfigParams();
        final Object other$configParams = other.getConfigParams();
        Label_0324:
        {
            if (this$configParams == null) {
                if (other$configParams == null) {
                    break Label_0324;
                }
            }
            else if (this$configParams.equals(other$configParams)) {
                break Label_0324;
            }
            return false;
        }
        final Object this$inputType = this.getInputType();
        final Object other$inputType = other.getInputType();
        Label_0361:
        {
            if (this$inputType == null) {
                if (other$inputType == null) {
                    break Label_0361;
                }
            }
            else if (this$inputType.equals(other$inputType)) {
                break Label_0361;
            }
            return false;
        }
        final Object this$inputData = this.getInputData();
        final Object other$inputData = other.getInputData();
        Label_0398:
        {
            if (this$inputData == null) {
                if (other$inputData == null) {
                    break Label_0398;
                }
            }
            else if (this$inputData.equals(other$inputData)) {
                break Label_0398;
            }
            return false;
        }
        final Object this$outputType = this.getOutputType();
        final Object other$outputType = other.getOutputType();
        Label_0435:
        {
            if (this$outputType == null) {
                if (other$outputType == null) {
                    break Label_0435;
                }
            }
            else if (this$outputType.equals(other$outputType)) {
                break Label_0435;
            }
            return false;
        }
        // deleteTime compares by millisecond value through Date.equals and is the last check
        // before every field is known to match.
        final Object this$deleteTime = this.getDeleteTime();
        final Object other$deleteTime = other.getDeleteTime();
        Label_0472:
        {
            if (this$deleteTime == null) {
                if (other$deleteTime == null) {
                    break Label_0472;
                }
            }
            else if (this$deleteTime.equals(other$deleteTime)) {
                break Label_0472;
            }
            return false;
        }
        return true;
    }

    /**
     * A subclass can override this to reject a plain IdpFlowTag, so comparisons between the two
     * types agree in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof IdpFlowTag;
    }
}
