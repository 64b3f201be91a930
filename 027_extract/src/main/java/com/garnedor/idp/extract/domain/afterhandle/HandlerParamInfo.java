/*
 * Carries one parameter description built by HandlerConfig.getParamInfo: display name,
 * description, type, required flag, the Java field name as enName, and a sort order. toString
 * joins all six values with separators from HandlerConfig.interface_ and
 * AIExtractItemGenerationResponseDto.this_. short_ is an XOR transformer of the same shape, used
 * by ExtractDelDto.
 */
package com.garnedor.idp.extract.domain.afterhandle;

import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import lombok.Data;

@Data
public class HandlerParamInfo {

    private String name;

    private String description;

    private String type;

    private boolean required;

    /**
     * Taken from the reflected field's name, not from the annotation, so it matches the Java
     * field.
     */
    private String enName;

    /**
     * Sort key for getParamInfo; smaller values come first.
     */
    private int order;

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 从末尾起交替按两个值异或还原字符串
     */
    public static String short_(String encodedString) {
        char[] encodedCharArray = encodedString.toCharArray();
        int xorValue3 = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int xorValue4 = 5 << 4 ^ (2 ^ 5);

        // Same end-first alternation as HandlerConfig.interface_ but with its own pair of values:
        // the last character gets xorValue4, the one before xorValue3, and so on. Applying it
        // twice returns the input.
        for (int i = encodedCharArray.length - 1; i >= 0; --i) {
            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue4);
            --i;
            if (i < 0) {
                break;
            }

            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue3);
        }

        return new String(encodedCharArray);
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEnName() {
        return enName;
    }

    @Override
    public String toString() {
        return HandlerConfig.interface_("") + this.getName() + AIExtractItemGenerationResponseDto.this_("")
                + this.getDescription() + HandlerConfig.interface_("") + this.getType()
                + AIExtractItemGenerationResponseDto.this_("") + this.isRequired()
                + HandlerConfig.interface_("") + this.getEnName()
                + AIExtractItemGenerationResponseDto.this_("") + this.getOrder()
                + HandlerConfig.interface_("");
    }

    public boolean isRequired() {
        return required;
    }
}
