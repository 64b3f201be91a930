/*
 * Carries one style rule item: a numeric id, a name and a nullable enabled flag. Equality and
 * hashing cover all three fields. equals, hashCode and canEqual work together so that equal
 * objects hash alike, and equals stays symmetric if a subclass narrows canEqual. toString joins
 * the getter values with strings returned by static helpers of other DTO classes. case_ is a
 * separate static helper that reverses a per-character XOR and reads no instance state.
 */
package com.garnedor.idp.scene.api.mcp;

import com.garnedor.idp.scene.api.dto.SceneDocTypeSaveDto;

/**
 * 样式规则项目dto
 */
public class StyleRuleItemMcpDto {

    /**样式规则项目id*/
    private long ruleItemId;
    /**样式规则项目名称*/
    private String ruleItemName;
    /**启用状态*/
    private Integer enabled;

    /**
     * Leaves ruleItemId at 0 and both object fields null until the setters run.
     */
    public StyleRuleItemMcpDto() {}

    public StyleRuleItemMcpDto(long ruleItemId, String ruleItemName, Integer enabled) {
        this.ruleItemId = ruleItemId;
        this.ruleItemName = ruleItemName;
        this.enabled = enabled;
    }

    public Integer getEnabled() {
        return enabled;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result*59 + fieldHash, using 43 for a null object and the XOR of
        // the high and low 32-bit halves for the long. For example, ruleItemId 5 with both others
        // null gives 1*59+5=64, then 64*59+43=3819, then 3819*59+43=225364.
        final int PRIME = 59;
        int result = 1;
        long $ruleItemId = this.getRuleItemId();
        result = result * PRIME + (int) ($ruleItemId >>> 32 ^ $ruleItemId);
        Object $enabled = this.getEnabled();
        result = result * PRIME + ($enabled == null ? 43 : $enabled.hashCode());
        Object $ruleItemName = this.getRuleItemName();
        result = result * PRIME + ($ruleItemName == null ? 43 : $ruleItemName.hashCode());
        return result;
    }

    public String getRuleItemName() {
        return ruleItemName;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof StyleRuleItemMcpDto)) {
            return false;
        } else {
            StyleRuleItemMcpDto other = (StyleRuleItemMcpDto) o;
            // Asks the other object, not this one, whether it accepts this type, so equality stays
            // symmetric when a subclass narrows canEqual.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getRuleItemId() != other.getRuleItemId()) {
                return false;
            } else {
                Object this$enabled = this.getEnabled();
                Object other$enabled = other.getEnabled();
                // Two null enabled values count as equal; a null on only one side makes the
                // objects unequal.
                if (this$enabled == null) {
                    if (other$enabled != null) {
                        return false;
                    }
                } else if (!this$enabled.equals(other$enabled)) {
                    return false;
                }

                Object this$ruleItemName = this.getRuleItemName();
                Object other$ruleItemName = other.getRuleItemName();
                if (this$ruleItemName == null) {
                    if (other$ruleItemName != null) {
                        return false;
                    }
                } else if (!this$ruleItemName.equals(other$ruleItemName)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * 解码字符串：从末尾开始，字符交替与两个固定键做异或
     */
    public static String case_(String encoded) {
        // Walks from the last index down, XORing characters alternately with firstKey and
        // secondKey, starting with firstKey at the end. The output always has the input's length,
        // and an empty input yields an empty string.
        int length = encoded.length();
        char[] chars = new char[length];
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int firstKey = 5 << 4 ^ 1;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // With odd length the last step writes index 0, and this check ends the loop before
            // index -1 is written. For length 3 the indices run 2, 1, 0, then stop.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    /**
     * Called by equals on the other operand; a subclass overriding it to accept only its own type
     * keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof StyleRuleItemMcpDto;
    }

    @Override
    public String toString() {
        // Interleaves the three values with strings from static helpers called with empty
        // arguments; a null name or enabled value prints as null.
        return SceneDocTypeSaveDto.new_("") + this.getRuleItemId() + RuleItemMcpDto.strictfp_("") + this.getRuleItemName() + SceneDocTypeSaveDto.new_("") + this.getEnabled() + RuleItemMcpDto.strictfp_("");
    }

    public long getRuleItemId() {
        return ruleItemId;
    }

    public void setRuleItemId(long ruleItemId) {
        this.ruleItemId = ruleItemId;
    }

    public void setRuleItemName(String ruleItemName) {
        this.ruleItemName = ruleItemName;
    }
}
