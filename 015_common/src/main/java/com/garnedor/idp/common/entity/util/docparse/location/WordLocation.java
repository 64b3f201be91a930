/*
 * Base record for a position in a Word document: a type string, a poi index, an index and a delete
 * flag, with equals and hashCode built on all four. The static getLocation factory turns a JSON
 * string into a ParaLocation, a TableLocation or a plain WordLocation by testing text values in
 * the parsed object, so subclasses come from the same JSON shape. TableLocation overrides equals,
 * hashCode and toString and leaves these four fields out of them.
 */
package com.garnedor.idp.common.entity.util.docparse.location;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;

/**
 * <p>
 * word文档中的位置
 * </p>
 *
 */
public class WordLocation {
    private String type;
    private Integer poiIndex;
    private Integer index;
    /**
     * getLocation compares against the string literals "table" and "para" rather than these
     * constants, so editing a constant here does not change that dispatch.
     */
    public static final String TABLE = "table";
    public static final String PARA = "para";
    public static final String DIR = "dir";
    /**
     * Starts at 0 rather than null, so a fresh instance hashes its delFlag as 0, not as the null
     * marker 43.
     */
    private Integer delFlag = 0;

    public void setType(String type) {
        this.type = type;
    }

    public void setDelFlag(Integer delFlag) {
        this.delFlag = delFlag;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Called by equals on the other object, so a subclass such as TableLocation that narrows it
     * stops a plain WordLocation from equalling it in either direction.
     */
    protected boolean canEqual(Object other) {
        return other instanceof WordLocation;
    }

    public Integer getIndex() {
        return this.index;
    }

    public Integer getPoiIndex() {
        return this.poiIndex;
    }

    public Integer getDelFlag() {
        return this.delFlag;
    }

    public void setPoiIndex(Integer poiIndex) {
        this.poiIndex = poiIndex;
    }

    /**
     * Alternates the outputs of LLMChatBailianRequest.while_ and IDPCoreConfig.this_ with delFlag,
     * index, poiIndex and type in that order, starting and ending with while_ output; nulls print
     * as "null".
     */
    public String toString() {
        return new StringBuilder().insert(0, LLMChatBailianRequest.while_("")).append(this.getDelFlag()).append(IDPCoreConfig.this_("")).append(this.getIndex()).append(LLMChatBailianRequest.while_("")).append(this.getPoiIndex()).append(IDPCoreConfig.this_("")).append(this.getType()).append(LLMChatBailianRequest.while_("")).toString();
    }

    /**
     * Parses the string once, then reads the value under the key returned by
     * LLMChatBailianRequest.while_; if it is "para" the parsed object becomes a ParaLocation. If
     * not, it tests the value under the key from IDPCoreConfig.this_ against "table" and converts
     * to TableLocation on a match. In every other case it parses the original string again as a
     * plain WordLocation, so any subclass-only JSON fields are dropped.
     */
    public static WordLocation getLocation(String jsonPoi) {
        JSONObject jsonObject = JSON.parseObject(jsonPoi);
        if ("para".equals(jsonObject.get(LLMChatBailianRequest.while_("")).toString())) {
            return  jsonObject.toJavaObject(ParaLocation.class);
        } else {
            return "table".equals(jsonObject.get(IDPCoreConfig.this_("")).toString()) ?  jsonObject.toJavaObject(TableLocation.class) : JSON.parseObject(jsonPoi, WordLocation.class);
        }
    }

    public WordLocation() {
    }

    /**
     * Same 59-multiplier fold as TableLocation, over delFlag, index, poiIndex and type, with 43
     * for null. For a fresh instance: delFlag 0 gives 59, null index gives 59*59+43 = 3524, null
     * poiIndex gives 207959, and null type gives 12269624.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Integer $delFlag = this.getDelFlag();
        result = result * 59 + ($delFlag == null ? 43 : $delFlag.hashCode());
        Integer $index = this.getIndex();
        result = result * 59 + ($index == null ? 43 : $index.hashCode());
        Integer $poiIndex = this.getPoiIndex();
        result = result * 59 + ($poiIndex == null ? 43 : $poiIndex.hashCode());
        String $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        return result;
    }

    /**
     * Checks identity, then type, then the reverse canEqual, then compares delFlag, index,
     * poiIndex and type null-safely, returning false at the first mismatch. Comparing a
     * WordLocation with a TableLocation returns false, because TableLocation.canEqual rejects a
     * plain WordLocation.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof WordLocation)) {
            return false;
        } else {
            WordLocation other = (WordLocation)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                label71: {
                    Integer this$delFlag = this.getDelFlag();
                    Integer other$delFlag = other.getDelFlag();
                    if (this$delFlag == null) {
                        if (other$delFlag == null) {
                            break label71;
                        }
                    } else if (this$delFlag.equals(other$delFlag)) {
                        break label71;
                    }

                    return false;
                }

                label64: {
                    Integer this$index = this.getIndex();
                    Integer other$index = other.getIndex();
                    if (this$index == null) {
                        if (other$index == null) {
                            break label64;
                        }
                    } else if (this$index.equals(other$index)) {
                        break label64;
                    }

                    return false;
                }

                Integer this$poiIndex = this.getPoiIndex();
                Integer other$poiIndex = other.getPoiIndex();
                if (this$poiIndex == null) {
                    if (other$poiIndex != null) {
                        return false;
                    }
                } else if (!this$poiIndex.equals(other$poiIndex)) {
                    return false;
                }

                String this$type = this.getType();
                String other$type = other.getType();
                if (this$type == null) {
                    if (other$type != null) {
                        return false;
                    }
                } else if (!this$type.equals(other$type)) {
                    return false;
                }

                return true;
            }
        }
    }

    public void setIndex(Integer index) {
        this.index = index;
    }
}
