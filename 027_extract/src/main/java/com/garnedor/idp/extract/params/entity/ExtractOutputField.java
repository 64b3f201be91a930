/*
 * Carries one output field of an extraction: a name, a description, a code and a
 * DynamicFormElements type, all mutable through setters. Equality and hashing go by the values of
 * those four fields, and toString joins them with text from two helper calls. A static helper
 * rebuilds a string by XOR-ing each character with one of two alternating keys, starting from the
 * last character.
 */
package com.garnedor.idp.extract.params.entity;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

/**
 * @Description 抽取输出字段参数
 */
public class ExtractOutputField {

    // 字段名称
    private String name;

    // 字段描述
    private String description;

    // 字段id
    private String code;

    // 字段类型
    private DynamicFormElements type;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Uses the same four fields as equals, starting from 1, multiplying by 59 at each step and
     * adding 43 for a null field, so equal objects get equal hashes.
     */
    public int hashCode() {
        int initial = 1;
        Object fieldValue = this.getName();
        int result = initial * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getDescription();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getCode();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getType();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        return result;
    }

    public void setType(DynamicFormElements type) {
        this.type = type;
    }

    public DynamicFormElements getType() {
        return this.type;
    }

    /**
     * Compares name, description, code and type in that order, null-safely. Calling canEqual on
     * the other object keeps the result the same when a subclass takes part.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExtractOutputField)) {
            return false;
        } else {
            ExtractOutputField other = (ExtractOutputField)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object thisValue = this.getName();
                Object otherValue = other.getName();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getDescription();
                otherValue = other.getDescription();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getCode();
                otherValue = other.getCode();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getType();
                otherValue = other.getType();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                return true;
            }
        }
    }

    // Decodes a string by XOR-ing its characters from the end, alternating between two keys
    public static String str(String encoded) {
        // The shift binds tighter than XOR, so innerKey is 8 ^ 3 = 11 and lastKey is 3 ^ 5 = 6.
        int innerKey = 1 << 3 ^ 3;
        int lastKey = 3 ^ 5;
        int index = encoded.length();

        char[] chars = new char[index];

        // Walks back from the end: the last character and every second one before it are XOR-ed
        // with lastKey, the rest with innerKey, so "abc" becomes a^6, b^11, c^6. The two index
        // checks let both odd and even lengths finish; an empty string gives an empty result and
        // null throws NullPointerException.
        while(true) {
            --index;
            if (index < 0) {
                return new String(chars);
            }

            chars[index] = (char)(encoded.charAt(index) ^ lastKey);
            --index;
            if (index < 0) {
                return new String(chars);
            }

            chars[index] = (char)(encoded.charAt(index) ^ innerKey);
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return this.name;
    }

    protected boolean canEqual(Object other) {
        return other instanceof ExtractOutputField;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public ExtractOutputField(String name, String description, String code, DynamicFormElements type) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.type = type;
    }

    public String getCode() {
        return this.code;
    }

    /**
     * Puts the four getter results between alternating calls to OcrCoord.instanceof_ and
     * ThreadPoolUtil.throws_ with empty arguments; a null field appears as "null".
     */
    public String toString() {
        return OcrCoord.instanceof_("") + this.getName() + ThreadPoolUtil.throws_("") + this.getDescription() + OcrCoord.instanceof_("") + this.getCode() + ThreadPoolUtil.throws_("") + this.getType() + OcrCoord.instanceof_("");
    }

    /**
     * Leaves all four fields null until the setters run.
     */
    public ExtractOutputField() {
    }
}
