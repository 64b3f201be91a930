/*
 * Holds the two parameters of the text-replace handler: the pattern and its replacement.
 * Annotations mark both as required strings, shown as parameter 1 and parameter 2 in the handler's
 * parameter info. equals, hashCode and toString all work from these two fields.
 */
package com.garnedor.idp.extract.core.afterhandler.replaceall;

import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.afterhandle.HandlerParamProperty;

/**
 * 替换文本
 *
 */
public class ReplaceAllHandleConfig extends HandlerConfig {
    /**
     * Used as a Java regular expression by String.replaceAll, so "." matches any character and
     * must be written "\\." to match a literal dot.
     */
    @HandlerParamProperty(
            name = "",
            description = "要替换的文本，支持普通文本或正则表达式",
            type = "string",
            required = true,
            order = 1
    )
    private String regex;
    /**
     * String.replaceAll treats "$" and "\" here specially; for example, "$1" inserts the first
     * captured group.
     */
    @HandlerParamProperty(
            name = "",
            description = "替换后的目标文本，执行完毕后会将‘待替换文本’替换成目标文本",
            type = "string",
            required = true,
            order = 2
    )
    private String replacement;

    public String getRegex() {
        return this.regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getReplacement() {
        return this.replacement;
    }

    public void setReplacement(String replacement) {
        this.replacement = replacement;
    }

    /**
     * Two configs are equal when both fields are equal, and a null field equals only null.
     * canEqual lets a subclass decline equality with this class.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReplaceAllHandleConfig)) {
            return false;
        } else {
            ReplaceAllHandleConfig other;
            // Leaving this block means regex matched, so the code goes on to compare replacement;
            // falling through to the end returns false.
            label47:
            {
                other = (ReplaceAllHandleConfig) o;
                if (!other.canEqual(this)) {
                    return false;
                }

                Object this$regex = this.getRegex();
                Object other$regex = other.getRegex();
                if (this$regex == null) {
                    if (other$regex == null) {
                        break label47;
                    }
                } else if (this$regex.equals(other$regex)) {
                    break label47;
                }

                return false;
            }

            Object this$replacement = this.getReplacement();
            Object other$replacement = other.getReplacement();
            if (this$replacement == null) {
                if (other$replacement != null) {
                    return false;
                }
            } else if (!this$replacement.equals(other$replacement)) {
                return false;
            }

            return true;
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof ReplaceAllHandleConfig;
    }

    /**
     * Combines both fields with multiplier 59, using 43 for null; with both fields null,
     * 1*59+43=102, then 102*59+43=6061. Equal configs give equal hashes because the same fields
     * are used.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $regex = this.getRegex();
        result = result * 59 + ($regex == null ? 43 : $regex.hashCode());
        Object $replacement = this.getReplacement();
        result = result * 59 + ($replacement == null ? 43 : $replacement.hashCode());
        return result;
    }

    /**
     * Builds the text from fixed pieces around the regex and replacement values.
     */
    public String toString() {
        return JsonInfo.decode("")
                + getRegex()
                + ConverterManager.super_("")
                + getReplacement()
                + JsonInfo.decode("");
    }
}
