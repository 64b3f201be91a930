/*
 * Holds the settings for a key-and-description extraction: a key, a description and a page string.
 * It can be built empty and filled through setters, or built in one step with all three values.
 * Equality and hashing cover exactly these three fields in the order key, description,
 * detect_page_str. toString prints them between label strings from helper calls.
 */
package com.garnedor.idp.extract.domain.extractconfig.nlp;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public class TextMindConfig extends ExtractConfig {

    /**
     * 提问语
     */
    private String key;

    /**
     * 描述
     */
    private String description;

    /**
     * 页码
     */
    private String detect_page_str;

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    @Override
    protected boolean canEqual(Object other) {
        return other instanceof TextMindConfig;
    }

    @Override
    public int hashCode() {
        // The fold order is key, description, detect_page_str. With all fields null the hash is
        // ((1*59+43)*59+43)*59+43 = 357642.
        final int PRIME = 59;
        int result = 1;
        final Object key = this.getKey();
        result = result * PRIME + (key == null ? 43 : key.hashCode());
        final Object description = this.getDescription();
        result = result * PRIME + (description == null ? 43 : description.hashCode());
        final Object detect_page_str = this.getDetect_page_str();
        result = result * PRIME + (detect_page_str == null ? 43 : detect_page_str.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextMindConfig)) {
            return false;
        }
        final TextMindConfig other = (TextMindConfig) o;
        // Lets a subclass that overrides canEqual decline equality with this type, keeping
        // a.equals(b) and b.equals(a) consistent.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$key = this.getKey();
        final Object other$key = other.getKey();
        if (this$key == null ? other$key != null : !this$key.equals(other$key)) {
            return false;
        }
        final Object this$description = this.getDescription();
        final Object other$description = other.getDescription();
        if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
            return false;
        }
        final Object this$detect_page_str = this.getDetect_page_str();
        final Object other$detect_page_str = other.getDetect_page_str();
        // Each field is compared null-safely, so two configs built with the no-arg constructor are
        // equal to each other.
        if (this$detect_page_str == null ? other$detect_page_str != null : !this$detect_page_str.equals(other$detect_page_str)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // insert(0, …) on the empty builder works as append, and null values print as "null".
        return new StringBuilder()
                .insert(0, HandlerParamInfo.short_(""))
                .append(getKey()).append(AIExtractItemGenerationResponseDto.this_(""))
                .append(getDescription())
                .append(HandlerParamInfo.short_(""))
                .append(getDetect_page_str()).append(AIExtractItemGenerationResponseDto.this_("")).toString();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The page value is stored as free text that nothing here parses or checks, so "1" and " 1"
     * are different values for equals and hashCode.
     */
    public void setDetect_page_str(String detect_page_str) {
        this.detect_page_str = detect_page_str;
    }

    public String getDetect_page_str() {
        return detect_page_str;
    }

    /**
     * Assigns the fields directly, without going through the setters, and accepts null for any
     * argument.
     */
    public TextMindConfig(String key, String description, String detect_page_str) {
        this.key = key;
        this.description = description;
        this.detect_page_str = detect_page_str;
    }

    /**
     * Needed because declaring the three-argument constructor removes Java's implicit no-arg one.
     * It leaves all three fields null until the setters fill them.
     */
    public TextMindConfig() {
    }
}
