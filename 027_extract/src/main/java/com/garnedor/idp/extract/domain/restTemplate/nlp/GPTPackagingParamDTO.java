/*
 * Holds one askTime string for a packaging call, with equality and hashing based only on that
 * field. Lombok's @Data supplies the accessors and skips the equals, hashCode and toString written
 * here, and static_ rebuilds a string by XORing its characters with two alternating keys.
 */
package com.garnedor.idp.extract.domain.restTemplate.nlp;

import com.garnedor.idp.extract.domain.dto.ExtractItemFileDto;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;

import lombok.Data;

/**
 * <p> 打包接口参数返回结果封装类. </p>
 *
 */
@Data
public class GPTPackagingParamDTO {
    private String askTime;


    @Override
    public String toString() {
        return new StringBuilder().insert(0, ExtractItemFileDto.catch_(""))
                .append(getAskTime()).append(OcrCoord.instanceof_("")).toString();
    }

    public static String static_(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        // Shift binds tighter than XOR, so this is 80 ^ 12 = 92, while firstKey is 64.
        int secondKey = 5 << 4 ^ (3 ^ 5) << 1;
        int firstKey = 4 << 4;
        // Walks backwards from the last character, alternating the two XOR keys
        int index = length - 1;
        // For a length of 3, index 2 is XORed with 64, index 1 with 92 and index 0 with 64 again.
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // Needed for odd lengths, where the second write would otherwise read index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }


    /**
     * Lets a subclass refuse equality, so equals stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GPTPackagingParamDTO;
    }


    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GPTPackagingParamDTO)) return false;
        final GPTPackagingParamDTO other = (GPTPackagingParamDTO) o;
        if (!other.canEqual(this)) return false;
        final Object this$askTime = this.getAskTime();
        final Object other$askTime = other.getAskTime();
        if (this$askTime == null ? other$askTime != null : !this$askTime.equals(other$askTime)) return false;
        return true;
    }


    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $askTime = this.getAskTime();
        // With a null askTime the hash is 1 * 59 + 43 = 102.
        result = result * PRIME + ($askTime == null ? 43 : $askTime.hashCode());
        return result;
    }

    public static String interface_(String s) {
        return s;
    }
}
