/*
 * Pairs the document info of a reference file with that of a compared file for one running compare
 * task. An instance is built either with both values at once or empty and filled through the
 * setters. equals, hashCode and toString all use both fields, reference side first.
 */
package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.comparator.TextInfo;
import com.garnedor.idp.vo.DocInfoVo;

/**
 * 正在对比任务参与者
 */
public class RecordFileInfo {

    /**
     * 参考文件信息
     */

    private DocInfoVo rDocInfo;

    /**
     * 对比文件信息
     */
    private DocInfoVo cDocInfo;


    /**
     * Both arguments are stored as given with no null check, so either side may stay null.
     */
    public RecordFileInfo(DocInfoVo rDocInfo, DocInfoVo cDocInfo) {
        this.rDocInfo = rDocInfo;
        this.cDocInfo = cDocInfo;
    }

    public void setCDocInfo(DocInfoVo cDocInfo) {
        this.cDocInfo = cDocInfo;
    }

    public RecordFileInfo() {
    }

    public void setRDocInfo(DocInfoVo rDocInfo) {
        this.rDocInfo = rDocInfo;
    }

    public DocInfoVo getCDocInfo() {
        return this.cDocInfo;
    }

    protected boolean canEqual(Object other) {
        return other instanceof RecordFileInfo;
    }

    public DocInfoVo getRDocInfo() {
        return this.rDocInfo;
    }

    /**
     * Follows the canEqual pattern. Each side is compared with DocInfoVo.equals, so what counts as
     * the same document is decided by that class. A null side matches only a null side.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RecordFileInfo)) {
            return false;
        } else {
            RecordFileInfo other = (RecordFileInfo) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$rDocInfo = this.getRDocInfo();
                Object other$rDocInfo = other.getRDocInfo();
                if (this$rDocInfo == null) {
                    if (other$rDocInfo != null) {
                        return false;
                    }
                } else if (!this$rDocInfo.equals(other$rDocInfo)) {
                    return false;
                }

                Object this$cDocInfo = this.getCDocInfo();
                Object other$cDocInfo = other.getCDocInfo();
                if (this$cDocInfo == null) {
                    if (other$cDocInfo != null) {
                        return false;
                    }
                } else if (!this$cDocInfo.equals(other$cDocInfo)) {
                    return false;
                }

                return true;
            }
        }
    }

    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $rDocInfo = this.getRDocInfo();
        // Uses the same scheme as equals, reference side first. With both sides null the result is
        // (1*59+43)*59+43 = 6061, and objects that are equal always produce the same value.
        result = result * PRIME + ($rDocInfo == null ? 43 : $rDocInfo.hashCode());
        Object $cDocInfo = this.getCDocInfo();
        result = result * PRIME + ($cDocInfo == null ? 43 : $cDocInfo.hashCode());
        return result;
    }

    public String toString() {
        // Prints reference info, then compare info, joined and framed by the strings that
        // DiffMapping.float_ and TextInfo.extends_ return for an empty argument.
        return new StringBuilder().insert(0, DiffMapping.float_(""))
                .append(this.getRDocInfo()).append(TextInfo.extends_("")).append(this.getCDocInfo())
                .append(DiffMapping.float_("")).toString();
    }
}
