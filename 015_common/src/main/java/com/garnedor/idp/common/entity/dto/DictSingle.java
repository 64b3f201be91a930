/*
 * One dictionary entry, made of its value, label, ids, sort order, parent and type. DictTypeDto
 * groups lists of these. The class also carries a static XOR decode, which
 * IDPApiResponseDto.toString calls, and two identity helpers.
 */
package com.garnedor.idp.common.entity.dto;

import com.garnedor.idp.common.entity.threepartapi.llm.LLMChatBailianRequest;
import com.garnedor.idp.common.exception.CanotExamineException;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 字典值对象
 */
@AllArgsConstructor
@Data
public class DictSingle {
    /**
     * 字典项值
     */
    private String value;
    /**
     * 字典项标签
     */
    private String label;
    /**
     * 字典项ID
     */
    private Long dictId;
    /**
     * 字典项排序
     */
    private Integer sort;

    /**
     * 字典项父id
     */
    private Long parentId;

    /**
     * 字典类型id
     */
    private Long typeId;

    public DictSingle() {

    }
    /**
     * Hand-written, so Lombok skips generating toString. Field values are interleaved with the
     * results of two alternating helper calls.
     */
    public String toString(){
        return LLMChatBailianRequest.while_("") + getValue() + CanotExamineException.true_("") + getLabel() + LLMChatBailianRequest.while_("") + getDictId() + CanotExamineException.true_("") + getSort() + LLMChatBailianRequest.while_("") + getParentId() + CanotExamineException.true_("") + getTypeId() + LLMChatBailianRequest.while_("");
    }


    /**
     * Walks from the last index backwards, XORing characters alternately with 68 and with 3 << 3.
     */
    public static String decode(String encode) {
        char[] origin = new char[encode.length()];
        int times = encode.length() - 1;
        while (times >= 0) {
            origin[times] = (char) (encode.charAt(times--) ^ 68);
            if (times < 0) {
                break;
            }
            // Shift binds tighter than XOR in Java, so this is c ^ 24, not (c ^ 3) << 3. For a
            // length-2 input, index 1 uses 68 and index 0 uses 24.
            origin[times] = (char) (encode.charAt(times--) ^ 3 << 3);
        }
        return new String(origin);
    }

    public static String interface_(String s) {
        return s;
    }

    public static String synchronized_(String s) {
        return s;
    }
}
