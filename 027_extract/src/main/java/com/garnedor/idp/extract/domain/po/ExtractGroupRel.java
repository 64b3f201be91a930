/*
 * Stores a link between two group ids, pid and cid, with an integer distance, mapped to table
 * IDP_EXTRACT_GROUP_RELEVANCY through MyBatis-Plus. Equality and hashing cover id, pid, cid and
 * distance. The static extends_ method is separate from the record: it transforms a string
 * character by character with XOR and shares no state with the instance fields.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel(value = "")
@TableName(value = "IDP_EXTRACT_GROUP_RELEVANCY")
public class ExtractGroupRel implements Serializable {

    @TableField(exist = false)
    private static final long serialVersionUID = 1L;


    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;


    @ApiModelProperty(value = "")
    @TableField("PID")
    private Long pid;


    @ApiModelProperty(value = "")
    @TableField("CID")
    private Long cid;


    /**
     * A primitive int, so it is 0 when unset and can never be null; equals compares it with !=
     * instead of a null check.
     */
    @ApiModelProperty(value = "")
    @TableField("DISTANCE")
    private int distance;


    public Long getId() {
        return this.id;
    }

    public ExtractGroupRel(Long id, Long pid, Long cid, int distance) {
        this.id = id;
        this.pid = pid;
        this.cid = cid;
        this.distance = distance;
    }

    public Long getPid() {
        return this.pid;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public Long getCid() {
        return this.cid;
    }

    public int getDistance() {
        return this.distance;
    }


    /**
     * Distance is checked first because it is a plain int comparison; the three Long fields then
     * use a null-safe equals.
     */
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof ExtractGroupRel))
        {
            return false;
        }
        ExtractGroupRel other = (ExtractGroupRel)o;
        if (!(other.canEqual(this)))
        {
            return false;
        }
        if (getDistance() != other.getDistance())
        {
            return false;
        }
        Object this$id = getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !(this$id.equals(other$id)))
        {
            return false;
        }
        Object this$pid = getPid();
        Object other$pid = other.getPid();
        if (this$pid == null ? other$pid != null : !(this$pid.equals(other$pid)))
        {
            return false;
        }
        Object this$cid = getCid();
        Object other$cid = other.getCid();
        return this$cid == null ? other$cid == null : this$cid.equals(other$cid);
    }

    protected boolean canEqual(Object other)
    {
        return other instanceof ExtractGroupRel;
    }

    /**
     * Distance is added directly with no null case. With distance 0 and all ids null: 59, then
     * 3524, then 207959, then 12269624.
     */
    public int hashCode()
    {
        int PRIME = 59;
        int result = 1;
        result = result * 59 + getDistance();
        Object $id = getId();
        result = result * 59 + (($id == null) ? 43 : $id.hashCode());
        Object $pid = getPid();
        result = result * 59 + (($pid == null) ? 43 : $pid.hashCode());
        Object $cid = getCid();
        result = result * 59 + (($cid == null) ? 43 : $cid.hashCode());
        return result;
    }

    /**
     * Separator pieces come from static helpers of two other classes, each called with an empty
     * argument.
     */
    public String toString()
    {
        return HandlerParamInfo.short_("") + getId() + OcrBaseRequest.continue_("") + getPid() + HandlerParamInfo.short_("") + getCid() + OcrBaseRequest.continue_("") + getDistance() + HandlerParamInfo.short_("") ;
    }

    public ExtractGroupRel() {

    }

    /**
     * Leaves id null so the key can be generated on insert, as with the no-argument constructor.
     */
    public ExtractGroupRel(Long pid, Long cid, int distance) {
        this.pid = pid;
        this.cid = cid;
        this.distance = distance;
    }

    public void setId(Long id) {
        this.id = id;
    }


    /**
     * Decodes a string by XOR-ing its characters from the end, alternating two keys.
     */
    public static String extends_(String strTemp)
    {
        int unusedKey = (3 ^ 5) << 4;
        // The output has the same length as the input and each character keeps its position; a
        // null argument fails here with a NullPointerException, and an empty string gives an empty
        // result.
        char[] achTemp = new char[strTemp.length()];
        int secondKey = (2 ^ 5) << 4;
        int index = strTemp.length() - 1;
        int current;
        int firstKey = 5 << 3 ^ 4;
        // Each pass handles up to two characters moving toward the start: the last character uses
        // firstKey, the one before it secondKey, and so on alternating.
        while ((index >= 0))
        {
            achTemp[(current = index--)] = (char)(strTemp.charAt(current)
                    ^ firstKey);
            // Stops when the string had an odd length and the first character has just been
            // handled with firstKey.
            if (index < 0)
            {
                break;
            }
            achTemp[(current = index--)]
                    = (char)(strTemp.charAt(current) ^ secondKey);
        }
        // XOR undoes itself, so running the result through this method again gives back the input.
        return new String(achTemp);
    }
}
