/*
 * Holds three strings that Spring binds from configuration keys under the rmi.agent.adp prefix,
 * and gives this object value-based equality, hashing and a string form, all built from those same
 * three fields.
 */
package com.garnedor.idp.agent.client.client.adp;

import com.garnedor.idp.common.entity.threepartapi.openpaw.RequestData;
import com.garnedor.idp.agent.client.entity.openpaw.ResponseData;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "rmi.agent.adp")
public class AdpProperties {
    private String clientId;
    private String clientSecret;
    private String url;

    /**
     * Two instances are equal only when the other instance accepts this one through canEqual and
     * url, clientId and clientSecret each match in that order; two nulls count as a match.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof AdpProperties)) return false;
        final AdpProperties other = (AdpProperties) o;
        if (!other.canEqual(this)) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        final Object this$clientId = this.getClientId();
        final Object other$clientId = other.getClientId();
        if (this$clientId == null ? other$clientId != null : !this$clientId.equals(other$clientId)) return false;
        final Object this$clientSecret = this.getClientSecret();
        final Object other$clientSecret = other.getClientSecret();
        if (this$clientSecret == null ? other$clientSecret != null : !this$clientSecret.equals(other$clientSecret))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // Joins url, clientId and clientSecret between fixed pieces taken from the two helper
        // calls, so all three field values appear in the result.
        return ResponseData.int_("") + this.getUrl() + RequestData.implements_("") + this.getClientId() + ResponseData.int_("") + this.getClientSecret() + RequestData.implements_("");
    }

    public String getClientId() {
        return clientId;
    }

    @Override
    public int hashCode() {
        // Folds url, clientId and clientSecret in that order into result = result * 59 + h, using
        // 43 for a null field; with all three null this gives ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        final Object $clientId = this.getClientId();
        result = result * PRIME + ($clientId == null ? 43 : $clientId.hashCode());
        final Object $clientSecret = this.getClientSecret();
        result = result * PRIME + ($clientSecret == null ? 43 : $clientSecret.hashCode());
        return result;
    }

    /**
     * A subclass that overrides this can refuse equality, which keeps equals symmetric when one
     * side is a subclass.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof AdpProperties;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
