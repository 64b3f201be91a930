/*
 * Holds a text value and a file id, and treats two instances as equal when both fields match.
 * Equality and hashing use the same two fields, with null allowed in either. The string form joins
 * both values between separator pieces taken from static helpers of other classes.
 */
package com.garnedor.idp.extract.domain.location;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;

public class Location
{
    private Long fileId;

    /**
     * Returns false for any non-Location and for a subclass whose canEqual rejects this instance,
     * so a subclass can opt out of being equal to a base instance.
     */
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }
        if (!(o instanceof Location))
        {
            return false;
        }
        Location other = (Location)o;
        if (!(other.canEqual(this)))
        {
            return false;
        }
        Object this$fileId = getFileId();
        Object other$fileId = other.getFileId();
        if (this$fileId == null ? other$fileId != null : !(this$fileId.equals(other$fileId)))
        {
            return false;
        }
        Object this$temp = getTemp();
        Object other$temp = other.getTemp();
        return this$temp == null ? other$temp == null : this$temp.equals(other$temp);
    }

    public Location(String temp)
    {
        this.temp = temp;
    }

    public Location(String temp, Long fileId)
    {
        this.temp = temp;
        this.fileId = fileId;
    }

    public Long getFileId()
    {
        return this.fileId;
    }

    /**
     * Uses the same fields as equals, so equal objects hash alike. With both fields null:
     * 1*59+43=102, then 102*59+43=6061.
     */
    public int hashCode()
    {
        int PRIME = 59;
        int result = 1;
        Object $fileId = getFileId();
        result = result * 59 + (($fileId == null) ? 43 : $fileId.hashCode());
        Object $temp = getTemp();
        result = result * 59 + (($temp == null) ? 43 : $temp.hashCode());
        return result;
    }

    public void setFileId(Long fileId)
    {
        this.fileId = fileId;
    }

    public String getTemp()
    {
        return this.temp;
    }

    public Location()
    {
    }

    /**
     * The separators come from calls with an empty argument, and their text is whatever those
     * helpers return.
     */
    public String toString()
    {
        return HandlerParamInfo.short_("")
                + getTemp() + PDFRequest.double_("")
                + getFileId() + HandlerParamInfo.short_("")
                ;
    }

    protected boolean canEqual(Object other)
    {
        return other instanceof Location;
    }

    private String temp;

    public void setTemp(String temp)
    {
        this.temp = temp;
    }
}
