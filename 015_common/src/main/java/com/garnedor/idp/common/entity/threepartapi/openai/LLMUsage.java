/*
 * Token accounting for one response: prompt, completion and total counts as ints that default to
 * 0, plus an untyped details value. Each count is set on its own and nothing recomputes or checks
 * total against prompt plus completion. equals and hashCode cover all four fields. The file also
 * holds a static string helper that maps characters by XOR, working back from the end of the
 * input.
 */
package com.garnedor.idp.common.entity.threepartapi.openai;

import com.garnedor.idp.common.entity.util.docparse.word.TableIndex;
import com.garnedor.idp.common.entity.util.wordpicture.ImgUrlReplaceUtil;

public class LLMUsage {
    private int prompt_tokens;
    private int total_tokens;
    /**
     * Typed as Object, so equality and hashing for this field depend entirely on the runtime
     * value's own equals and hashCode.
     */
    private Object prompt_tokens_details;
    private int completion_tokens;

    public int getPrompt_tokens() {
        return this.prompt_tokens;
    }

    public int getCompletion_tokens() {
        return this.completion_tokens;
    }

    public int getTotal_tokens() {
        return this.total_tokens;
    }

    public void setTotal_tokens(int total_tokens) {
        this.total_tokens = total_tokens;
    }

    /**
     * The three int counts are compared directly first, and the details value is compared
     * null-safely last.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LLMUsage)) {
            return false;
        }
        final LLMUsage other = (LLMUsage) o;
        if (!other.canEqual(this)) {
            return false;
        }
        if (getPrompt_tokens() != other.getPrompt_tokens()) {
            return false;
        }
        if (getCompletion_tokens() != other.getCompletion_tokens()) {
            return false;
        }
        if (getTotal_tokens() != other.getTotal_tokens()) {
            return false;
        }
        Object this$prompt_tokens_details = getPrompt_tokens_details();
        Object other$prompt_tokens_details = other.getPrompt_tokens_details();
        return !((this$prompt_tokens_details == null) ? (other$prompt_tokens_details != null) : !this$prompt_tokens_details.equals(other$prompt_tokens_details));
    }

    // Decodes an encoded string: characters are XOR-ed from the end, alternating between two keys
    public static String class_(String encoded) {
        // A null argument throws NullPointerException here. An empty string skips the loop and
        // returns an empty string.
        int length = encoded.length();
        char[] chars = new char[length];
        int secondKey = 5 << 3 ^ (2 ^ 5);
        int firstKey = 5 << 4 ^ 1;
        // Parity is counted from the end. For a length-3 input, indices 2 and 0 use firstKey and
        // index 1 uses secondKey, so the same character maps differently depending on the string's
        // length.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Stops odd-length inputs after index 0 so the loop never reads index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    public void setPrompt_tokens(int prompt_tokens) {
        this.prompt_tokens = prompt_tokens;
    }

    public void setPrompt_tokens_details(Object prompt_tokens_details) {
        this.prompt_tokens_details = prompt_tokens_details;
    }

    /**
     * Joins prompt, completion, total and details in that order, with separator text from the
     * helper calls between them.
     */
    public String toString() {
        return TableIndex.super_("") +
            getPrompt_tokens() + ImgUrlReplaceUtil.this_("") +
            getCompletion_tokens() + TableIndex.super_("") +
            getTotal_tokens() + ImgUrlReplaceUtil.this_("") +
            getPrompt_tokens_details() + TableIndex.super_("");
    }

    protected boolean canEqual(final Object other) {
        return other instanceof LLMUsage;
    }

    public Object getPrompt_tokens_details() {
        return this.prompt_tokens_details;
    }

    /**
     * The int counts are added without mapping, and only the details value uses 43 for null. With
     * prompt 10, completion 5, total 15 and null details: 1*59+10 = 69, 69*59+5 = 4076, 4076*59+15
     * = 240499, and 240499*59+43 = 14189484.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * 59 + getPrompt_tokens();
        result = result * 59 + getCompletion_tokens();
        result = result * 59 + getTotal_tokens();
        Object $prompt_tokens_details = getPrompt_tokens_details();
        return result * 59 + (($prompt_tokens_details == null) ? 43 : $prompt_tokens_details.hashCode());
    }

    public void setCompletion_tokens(int completion_tokens) {
        this.completion_tokens = completion_tokens;
    }
}
