/*
 * Holds a chat request for a large language model: a model name, a streaming flag and messages,
 * each with a role and content parts that carry text or an image URL. Lombok generates accessors
 * and constructors. Two static string helpers sit alongside: one rebuilds a string by
 * per-character XOR, and one returns its input as given.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 大语言模型聊天请求数据类<br>
 * 包含参数：<br>
 * 1.messages：格式为：[{"role":"user","content":[{"image_url":{"url":"xxx"},"type":"image_url","text":""}]}]<br>
 * 2.stream：true/false， 是否流式输出<br>
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LLMChatRequest {

    private String model;
    private boolean stream;
    private LLMChatRequest.Message[] messages;

    /**
     * <p>
     *  单条消息：content为消息内容数组，role为消息角色
     * </p>
     */
    @Data
    public static class Message {
        private Content[] content;
        private String role;
    }

    /**
     * <p>
     * 消息每项内容设置类<br>
     * type：消息类型，如：text--文本、image_url--图片<br>
     * text：文本内容，文本问题<br>
     * image_url：图片内容<br>
     * 参数ImageUrl text定义消息内容<br>
     * ImageUrl:图片的 url或其 Base64 编码 {"url":"xxx"}<br>
     * 例：[{"role":"user","content":[{"type":"text","text":"图片中有什么"},
     * {"type":"image_url","image_url":{"url":"xxx"}}]}]<br>
     * </p>
     */
    @Data
    public static class Content {
        private ImageUrl image_url;
        private String type;
        private String text;

        /**
         * 图片URL或其Base64编码
         */
        @Data
        public static class ImageUrl {
            private String url;
        }

    }

    /**
     * 从末尾开始，交替用 0x75 和 0x7A 对字符做异或还原字符串
     */
    public static String unscramble(String string) {
        String string1 = string;
        // A null argument throws NullPointerException here; an empty string skips the loop and
        // returns an empty string.
        int int1 = string1.length();
        char[] char1 = new char[int1];
        // The key choice counts from the end. For length 3, indexes 2 and 0 use 0x75 and index 1
        // uses 0x7A.
        int i = int1 - 1;
        while (i >= 0) {
            char1[i] = (char) (string1.charAt(i) ^ 0x75);
            i--;
            // For odd lengths, this stops before charAt(-1) would throw.
            if (i < 0)
                break;
            char1[i] = (char) (string1.charAt(i) ^ 0x7A);
            i--;
        }
        return new String(char1);
    }

    public static String static_(String s) {
        // Returns the argument unchanged, null included.
        return s;
    }
}
