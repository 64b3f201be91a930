/*
 * Holds the SQL text for one extract config and gives it value semantics. Two instances are equal
 * and hash alike exactly when their extractSQL strings match, with null matching null. toString
 * wraps the SQL between two label strings.
 */
package com.garnedor.idp.extract.domain.extractconfig.info;

import com.garnedor.idp.extract.domain.dto.ExtractOption;
import com.garnedor.idp.extract.domain.dto.ExtractTypeDtoOld;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class InfoExtractConfig extends ExtractConfig {

    private String extractSQL;

    public void setExtractSQL(String extractSQL) {
        this.extractSQL = extractSQL;
    }

    public String getExtractSQL() {
        return extractSQL;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof InfoExtractConfig;
    }

    /**
     * Only extractSQL feeds the hash. A null SQL gives 1*59+43 = 102, and a string s gives 59 +
     * s.hashCode(), with int overflow wrapping.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object extractSQL = this.getExtractSQL();
        result = result * PRIME + (extractSQL == null ? 43 : extractSQL.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof InfoExtractConfig)) {
            return false;
        }
        final InfoExtractConfig other = (InfoExtractConfig) o;
        // Asking the other object's canEqual lets a subclass that narrows canEqual refuse
        // equality, so a.equals(b) and b.equals(a) still agree.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$extractSQL = this.getExtractSQL();
        final Object other$extractSQL = other.getExtractSQL();
        if (this$extractSQL == null ? other$extractSQL != null : !this$extractSQL.equals(other$extractSQL)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Appending to the empty builder with insert(0, …) acts like append, and a null extractSQL
        // is written as the text "null".
        return new StringBuilder().insert(0, ExtractOption.implements_(""))
                .append(getExtractSQL()).append(ExtractTypeDtoOld.new_("")).toString();
    }
}
