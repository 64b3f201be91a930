/*
 * Carries a single prompt string and compares instances by that one field. It also has a static
 * string decoder and two helpers that return their argument unchanged. Lombok's @Data sits
 * alongside hand-written accessors, equals, hashCode and toString for the same field.
 */
package com.garnedor.idp.rule.formula.dto;

import com.garnedor.idp.rule.formula.entity.RuleFormula;
import lombok.Data;

@Data
public class PromptOptimizeDto {

    private String prompt;

    public String toString() {
        // The prompt is placed between two pieces built by the decodeString helpers of this class
        // and RuleFormula, and a null prompt is printed as the text "null".
        return PromptOptimizeDto.decodeString("") + this.getPrompt() + RuleFormula.decodeString("");
    }

    /**
     * Decodes an obfuscated string, XOR-ing the characters from the end with two alternating keys.
     */
    public static String decodeString(String string) {
        int length = string.length();
        char[] chars = new char[length];
        int key = (2 ^ 5) << 4 ^ 1 << 1;
        int nextKey = (3 ^ 5) << 3;
        // Decoding starts at the last character, so the last character always takes key and the
        // keys alternate from there; for a 3-character input, index 2 uses key, index 1 uses
        // nextKey and index 0 uses key.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (string.charAt(index) ^ key);
            index--;
            // For an odd length this stops the loop after the final key step, so it never reads
            // index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (string.charAt(index) ^ nextKey);
            index--;
        }
        return new String(chars);
    }

    protected boolean canEqual(Object object) {
        return object instanceof PromptOptimizeDto;
    }

    public int hashCode() {
        int n = 1;
        int n2 = 59;
        // A null prompt contributes 43, so a DTO with no prompt hashes to 1*59+43 = 102.
        n = n * 59 + (this.getPrompt() == null ? 43 : this.getPrompt().hashCode());
        return n;
    }

    public String getPrompt() {
        return this.prompt;
    }

    public void setPrompt(String parameter1) {
        this.prompt = parameter1;
    }

    public PromptOptimizeDto() {
    }

    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PromptOptimizeDto)) {
            return false;
        }
        PromptOptimizeDto promptOptimizeDto = (PromptOptimizeDto) object;
        // The reverse canEqual check keeps equals symmetric if a subclass narrows canEqual.
        if (!promptOptimizeDto.canEqual(this)) {
            return false;
        }
        String string = this.getPrompt();
        String string2 = promptOptimizeDto.getPrompt();
        return !(string == null ? string2 != null : !string.equals(string2));
    }

    public PromptOptimizeDto(String string) {
        this.prompt = string;
    }

    public static String decode(String s) {
        return s;
    }

    public static String super_(String s) {
        return s;
    }
}
