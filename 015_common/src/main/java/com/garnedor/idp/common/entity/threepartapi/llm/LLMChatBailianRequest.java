/*
 * Models a chat request body: a model name and an input made of role-tagged messages, whose
 * content items carry an image or text.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * @Description: 请求报文
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LLMChatBailianRequest {
    // 模型的类型
    private String model;
    private Input input;

    // 从末尾开始按位异或，相邻两个字符交替使用两个不同的键
    public static String xorString(String str) {
        char[] encrypted = new char[str.length()];
        int key = 69;
        // Steps down from the last index by two, using key 69 at i and 19 at i-1. For length 3,
        // indices 2 and 0 use 69 and index 1 uses 19, so the key each character gets depends on
        // whether the length is odd or even.
        for (int i = str.length() - 1; i >= 0; i = i - 2) {
            encrypted[i] = (char) (str.charAt(i) ^ key);
            if (i - 1 < 0) break;
            encrypted[i - 1] = (char) (str.charAt(i - 1) ^ 19);
        }
        return new String(encrypted);
    }

    @Data
    public static class Input {
        private List<Message> messages;
    }

    @Data
    public static class Message {
        private String role;
        private List<Content> content;
    }

    @Data
    public static class Content {
        @JsonInclude(JsonInclude.Include.NON_NULL)// 当值为null时，不参与序列化
        private String image;
        @JsonInclude(JsonInclude.Include.NON_NULL)// 当值为null时，不参与序列化
        private String text;
    }

    public static String while_(String s) {
        return s;
    }
}
