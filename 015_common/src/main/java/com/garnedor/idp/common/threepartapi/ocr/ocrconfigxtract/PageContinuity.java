/*
 * Carries a list of page numbers, an error message and a continuous flag, with equality and
 * hashing over all three. A new instance starts with an empty list, a null message and continuous
 * set to false. The list getter returns the stored list itself, so any change a caller makes to it
 * also shows in this object's equals and hashCode.
 */
package com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract;

import com.garnedor.idp.common.util.SpringHttpHolderUtils;
import com.garnedor.idp.common.util.file.NodeUtil;

import java.util.ArrayList;
import java.util.List;

public class PageContinuity {

    /**
     * Starts empty rather than null, but setPage_number_list can store null. equals and hashCode
     * both handle the null case.
     */
    private List<Integer> page_number_list = new ArrayList<>();
    private String error_info;
    private boolean continuous = false;

    protected boolean canEqual(Object other) {
        return other instanceof PageContinuity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PageContinuity)) {
            return false;
        } else {
            PageContinuity other = (PageContinuity)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isContinuous() != other.isContinuous()) {
                return false;
            } else {
                Object this$error_info = this.getError_info();
                Object other$error_info = other.getError_info();
                if (this$error_info == null) {
                    if (other$error_info != null) {
                        return false;
                    }
                } else if (!this$error_info.equals(other$error_info)) {
                    return false;
                }

                Object this$page_number_list = this.getPage_number_list();
                Object other$page_number_list = other.getPage_number_list();
                if (this$page_number_list == null) {
                    if (other$page_number_list != null) {
                        return false;
                    }
                } else if (!this$page_number_list.equals(other$page_number_list)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Worked example for a fresh instance: the false flag gives 1*59+97 = 156, the null
        // message gives 156*59+43 = 9247, and the empty list, whose hash is 1, gives 9247*59+1 =
        // 545574.
        result = result * PRIME + (this.isContinuous() ? 79 : 97);
        Object $error_info = this.getError_info();
        result = result * PRIME + ($error_info == null ? 43 : $error_info.hashCode());
        Object $page_number_list = this.getPage_number_list();
        result = result * PRIME + ($page_number_list == null ? 43 : $page_number_list.hashCode());
        return result;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public void setError_info(String error_info) {
        this.error_info = error_info;
    }

    public boolean isContinuous() {
        return this.continuous;
    }

    @Override
    public String toString() {
        // Null values print as "null", so the message and the list can be missing without an
        // exception.
        return NodeUtil.strictfp_("") + this.isContinuous() + SpringHttpHolderUtils.static_("") + this.getError_info() + NodeUtil.strictfp_("") + this.getPage_number_list() + SpringHttpHolderUtils.static_("");
    }

    public String getError_info() {
        return this.error_info;
    }

    public void setPage_number_list(List<Integer> page_number_list) {
        this.page_number_list = page_number_list;
    }

    public List<Integer> getPage_number_list() {
        return this.page_number_list;
    }

    /**
     * Returns its argument unchanged and reads or changes no instance state.
     */
    public static String finally_(String s) {
        return s;
    }
}
