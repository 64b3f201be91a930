/*
 * Describes one configurable field of an extraction form: its label, code, DynamicFormElements
 * type, flags for required, variable and linkage, a default, a regex, a current value and the url,
 * selectCode and selectName of a lookup. Setters can change all thirteen properties, and equals
 * and hashCode compare every one of them null-safely. An instance placed in a set or used as a map
 * key must therefore not change afterwards, or it can no longer be found. A static helper rebuilds
 * a string by XOR-ing each character with one of two alternating keys, working back from the end,
 * and for_ returns its argument unchanged.
 */
package com.garnedor.idp.extract.params.entity;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.domain.util.ocr.Position;

/**
 * @Description 抽取配置表单字段参数
 */
public class ExtractConfigField {

    // 字段名称
    private String name;

    // 字段描述
    private String description;

    // 字段id
    private String code;

    // 字段类型
    private DynamicFormElements type;

    // 是否必填
    private boolean required = true;

    // 是否可变
    private boolean variable;

    // 默认值
    private String defaultValue;

    // 是否联动
    private boolean linkage = false;

    // 正则
    private String regex;

    // 字段值
    private Object value;

    // 字典api
    private String url;

    // 字典id
    private String selectCode;

    // 字典名称
    private String selectName;

    /**
     * The no-arg constructor leaves required true and linkage false from their initializers, and
     * every other field null or false until a setter runs.
     */
    public ExtractConfigField() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setSelectCode(String selectCode) {
        this.selectCode = selectCode;
    }

    /**
     * Assigns all thirteen fields in declaration order, so required takes the passed value here
     * rather than its default of true.
     */
    public ExtractConfigField(String name, String description, String code, DynamicFormElements type, boolean required, boolean variable, String defaultValue, boolean linkage, String regex, Object value, String url, String selectCode, String selectName) {
        this.name = name;
        this.description = description;
        this.code = code;
        this.type = type;
        this.required = required;
        this.variable = variable;
        this.defaultValue = defaultValue;
        this.linkage = linkage;
        this.regex = regex;
        this.value = value;
        this.url = url;
        this.selectCode = selectCode;
        this.selectName = selectName;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    /**
     * The value is typed Object, so for this property equals and hashCode rely on the equals and
     * hashCode of whatever object is stored.
     */
    public void setValue(Object value) {
        this.value = value;
    }

    public void setLinkage(boolean linkage) {
        this.linkage = linkage;
    }

    public void setType(DynamicFormElements type) {
        this.type = type;
    }

    public void setVariable(boolean variable) {
        this.variable = variable;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public String getSelectName() {
        return this.selectName;
    }

    public String getSelectCode() {
        return this.selectCode;
    }

    public void setSelectName(String selectName) {
        this.selectName = selectName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Builds the text by putting the getter results, in declaration order, between alternating
     * calls to Position.catch_ and OcrCoord.instanceof_ with empty arguments; string concatenation
     * turns a null field into the text "null".
     */
    public String toString() {
        return Position.catch_("") + this.getName() + OcrCoord.instanceof_("") + this.getDescription() + Position.catch_("") + this.getCode() + OcrCoord.instanceof_("") + this.getType() + Position.catch_("") + this.isRequired() + OcrCoord.instanceof_("") + this.isVariable() + Position.catch_("") + this.getDefaultValue() + OcrCoord.instanceof_("") + this.isLinkage() + Position.catch_("") + this.getRegex() + OcrCoord.instanceof_("") + this.getValue() + Position.catch_("") + this.getUrl() + OcrCoord.instanceof_("") + this.getSelectCode() + Position.catch_("") + this.getSelectName() + OcrCoord.instanceof_("");
    }

    // Decodes a string by XOR-ing its characters from the end, alternating between two keys
    public static String xorString(String str) {
        // A null argument throws NullPointerException because the length is read first, and an
        // empty string makes the loop exit at once, giving an empty result.
        int length = str.length();
        char[] chars = new char[length];

        // The shift binds tighter than XOR, so i = (7 << 4) ^ 2 = 114 and k = 6 << 3 = 48; i
        // applies to the last character and to every second one before it, and k applies to the
        // rest.
        int i = ((2 ^ 5) << 4) ^ (1 << 1);
        int k = (3 ^ 5) << 3;
        int j = length;
        while (--j >= 0) {
            // The array index j is read before j-- takes effect, while the right side reads j + 1,
            // which is the original index; each pass therefore writes the current position with i
            // and then moves one place left.
            chars[j--] = (char) (str.charAt(j + 1) ^ i);
            // This exit is for odd lengths, where the first character gets key i; "abc" yields
            // c^i, b^k, a^i, while "ab" yields b^i, a^k and leaves through the while test.
            if (j < 0) {
                break;
            }
            chars[j] = (char) (str.charAt(j) ^ k);
        }
        return new String(chars);
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public Object getValue() {
        return this.value;
    }

    public DynamicFormElements getType() {
        return this.type;
    }

    public boolean isVariable() {
        return this.variable;
    }

    public String getRegex() {
        return this.regex;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean isRequired() {
        return this.required;
    }

    public boolean isLinkage() {
        return this.linkage;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Checks the three booleans first and then the ten reference fields with null-safe equals,
     * returning false at the first mismatch.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ExtractConfigField)) {
            return false;
        } else {
            ExtractConfigField other = (ExtractConfigField)o;
            // The check runs on the other object, so a subclass that overrides canEqual can refuse
            // equality with this class, and the answer stays the same whichever object's equals is
            // called.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isRequired() != other.isRequired()) {
                return false;
            } else if (this.isVariable() != other.isVariable()) {
                return false;
            } else if (this.isLinkage() != other.isLinkage()) {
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

                thisValue = this.getDefaultValue();
                otherValue = other.getDefaultValue();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getRegex();
                otherValue = other.getRegex();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getValue();
                otherValue = other.getValue();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getUrl();
                otherValue = other.getUrl();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                thisValue = this.getSelectCode();
                otherValue = other.getSelectCode();
                if (thisValue == null) {
                    if (otherValue != null) {
                        return false;
                    }
                } else if (!thisValue.equals(otherValue)) {
                    return false;
                }

                Object thisSelectName = this.getSelectName();
                Object otherSelectName = other.getSelectName();
                if (thisSelectName == null) {
                    if (otherSelectName != null) {
                        return false;
                    }
                } else if (!thisSelectName.equals(otherSelectName)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * A subclass that adds state can override this to accept only its own type, and both equals
     * checks then reject a mixed pair.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ExtractConfigField;
    }

    /**
     * Mixes the same thirteen fields that equals compares, so equal objects get equal hashes. Each
     * step multiplies by 59 and adds 79 for true, 97 for false, 43 for null or the field's own
     * hash, and int overflow simply wraps.
     */
    public int hashCode() {
        int result = 1;
        // For example, with required true the result becomes 1 * 59 + 79 = 138 before variable is
        // mixed in.
        result = result * 59 + (this.isRequired() ? 79 : 97);
        result = result * 59 + (this.isVariable() ? 79 : 97);
        result = result * 59 + (this.isLinkage() ? 79 : 97);
        Object fieldValue = this.getName();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getDescription();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getCode();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getType();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getDefaultValue();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getRegex();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getValue();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getUrl();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getSelectCode();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        fieldValue = this.getSelectName();
        result = result * 59 + (fieldValue == null ? 43 : fieldValue.hashCode());
        return result;
    }

    /**
     * Returns the same reference it is given, including null.
     */
    public static String for_(String s) {
        return s;
    }
}
