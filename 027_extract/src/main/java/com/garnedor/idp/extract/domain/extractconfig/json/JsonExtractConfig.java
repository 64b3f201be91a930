/*
 * Carries a single JSON key for an extract config and defines equality, hashing and text form on
 * that key alone. Equal keys, or two null keys, give equal objects with the same hash.
 */
package com.garnedor.idp.extract.domain.extractconfig.json;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class JsonExtractConfig extends ExtractConfig {

    private String jsonKey;

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    /**
     * 重写equals()方法
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof JsonExtractConfig)) {
            return false;
        }
        JsonExtractConfig other = (JsonExtractConfig) o;
        // Checking other.canEqual(this) keeps equality symmetric when a subclass restricts which
        // types it matches.
        if (!other.canEqual(this)) {
            return false;
        }
        Object thisJsonKey = this.getJsonKey();
        Object otherJsonKey = other.getJsonKey();
        if (thisJsonKey == null ? otherJsonKey != null : !thisJsonKey.equals(otherJsonKey)) {
            return false;
        }
        return true;
    }

    /**
     * 重写hashCode()方法
     */
    @Override
    public int hashCode() {
        // Uses the same 59/43 scheme as the other configs. A null key hashes to 102, and a key k
        // hashes to 59 + k.hashCode(), with int overflow wrapping.
        final int PRIME = 59;
        int result = 1;
        Object jsonKey = this.getJsonKey();
        result = result * PRIME + (jsonKey == null ? 43 : jsonKey.hashCode());
        return result;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof JsonExtractConfig;
    }

    @Override
    public String toString() {
        // The label strings come from helper calls, the key sits between them, and an unset key
        // prints as "null".
        return new StringBuilder().insert(0, HandlerConfig.interface_(""))
                .append(getJsonKey()).append(GroupLevel.else_("")).toString();
    }
}
