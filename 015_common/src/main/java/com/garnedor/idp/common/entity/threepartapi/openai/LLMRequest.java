/*
 * Request body for a chat-style model call, holding sampling settings, a message list, the model
 * name and optional chat template arguments. The two constructors fill different subsets of these
 * fields. The class also supplies the static character XOR routine that TextMindTask uses to build
 * its toString separators.
 */
package com.garnedor.idp.common.entity.threepartapi.openai;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.constant.DbConstants;
import com.garnedor.idp.common.entity.util.docparse.pdf.Cell;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 请求大模型参数
 */

@Data
@NoArgsConstructor
public class LLMRequest {
    // 是否流
    private boolean stream;
    // 温度
    private double temperature;
    // top_p采样
    private Double top_p;
    // top_k采样
    private Integer top_k;
    // 最大token数
    private Integer max_tokens;
    // 消息列表
    private List<Message> messages;
    // 模型名称
    private String model;
    // 对话模板参数
    private JSONObject chat_template_kwargs;

    /**
     * Leaves chat_template_kwargs null.
     */
    public LLMRequest(List<Message> messages, String model, boolean stream, double temperature, Double top_p, Integer top_k, Integer max_tokens) {
        this.messages = messages;
        this.model = model;
        this.stream = stream;
        this.temperature = temperature;
        this.top_p = top_p;
        this.top_k = top_k;
        this.max_tokens = max_tokens;
    }
    /**
     * Leaves top_p and top_k null. When hasThinking is false, chat_template_kwargs also stays
     * null.
     */
    public LLMRequest(List<Message> messages, String model, boolean stream, double temperature, Integer max_tokens, boolean hasThinking) {
        this.messages = messages;
        this.model = model;
        this.stream = stream;
        this.temperature = temperature;
        this.max_tokens = max_tokens;
        if(hasThinking){
            this.chat_template_kwargs = new JSONObject();
            // The key is whatever Cell.void_ returns for an empty string, and the value is true.
            chat_template_kwargs.put(Cell.void_(""),true);
        }
    }

    // 从末尾开始，交替用两个掩码对字符异或解码
    public static String implements_(String s) {
        // Shift binds tighter than XOR, so mask1 is 64 ^ (7 << 1) = 64 ^ 14 = 78, and mask2 is 32
        // ^ 2 = 34.
        int mask1 = 4 << 4 ^ (2 ^ 5) << 1;
        int mask2 = 4 << 3 ^ 2;
        char[] arr = new char[s.length()];
        // Each pass handles two characters: the current one with mask1, then the one before it
        // with mask2. For length 3, indices 2 and 0 use 78 and index 1 uses 34. The break ends odd
        // lengths cleanly. Because XOR undoes itself, applying the method twice returns the input.
        for (int i = arr.length - 1; i >= 0; i--) {
            arr[i] = (char)(s.charAt(i) ^ mask1);
            if (--i < 0) break;
            arr[i] = (char)(s.charAt(i) ^ mask2);
        }
        return new String(arr);
    }

    @Override
    public String toString() {
        // The primitives stream and temperature print as false and 0.0 when unset. The boxed
        // fields print as null.
        return DbConstants.byte_("") +
                messages + Cell.void_("") + model +
                DbConstants.byte_("") + stream +
                Cell.void_("") + temperature +
                DbConstants.byte_("") + top_p +
                Cell.void_("") + top_k +
                DbConstants.byte_("") + max_tokens +
                Cell.void_("") + chat_template_kwargs +
                DbConstants.byte_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String native_(String s) {
        return s;
    }
}
