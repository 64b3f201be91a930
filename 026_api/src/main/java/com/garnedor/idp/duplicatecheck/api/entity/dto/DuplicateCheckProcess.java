/*
 * Response body carrying one integer progress value on top of the shared API response type it
 * extends. equals and hashCode look only at that integer, so any state held by the parent response
 * is ignored.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckExcludeLib;

public class DuplicateCheckProcess extends IDPApiResponseDto<DuplicateCheckProcess> {
    /**
     * Primitive, so an unset value reads as 0 and is never null.
     */
    private int process;

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DuplicateCheckProcess)) return false;
        DuplicateCheckProcess other = (DuplicateCheckProcess) o;
        if (!other.canEqual(this)) return false;
        if (this.getProcess() != other.getProcess()) return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DuplicateCheckProcess;
    }

    public int hashCode() {
        // E.g. process 5 hashes to 1*59+5=64; negative values are added as they are.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getProcess();
        return result;
    }

    public String toString() {
        return new StringBuilder()
                .insert(0, DuplicateCheckExcludeLib.abstract_(""))
                .append(this.getProcess()).append(DuplicateCheckConfig.public_("")).toString();
    }
}
