/*
 * Holds a chat model's reply: the top-level fields identify the response and model, each Choice
 * wraps one Message, and Usage carries token counts. The outer class gets accessors and
 * constructors from @Data and the other class-level annotations, including for created, which has
 * no field-level annotations. The nested classes have no @Data, so each of their fields relies on
 * its own @Getter/@Setter, and they offer only a no-argument constructor. Field names keep their
 * snake_case form, so Lombok generates accessors such as getFinish_reason and
 * getReasoning_content.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * 大模型返回值实体对象
 */
@Data
@AllArgsConstructor
@ToString
@NoArgsConstructor
@EqualsAndHashCode
public class LLMChatResponse {
    /**
     * id
     */
    @Setter
    @Getter
    private String id;
    /**
     * object
     */
    @Getter
    @Setter
    private String object;
    /**
     * 创建时间
     */
    private Long created;
    /**
     * 模型名称
     */
    @Setter
    @Getter
    private String model;
    /**
     * choices列表
     */
    @Setter
    @Getter
    private List<Choice> choices;
    /**
     * usage对象
     */
    @Getter
    @Setter
    private Usage usage;
    /**
     * prompt_logprobs
     */
    @Getter
    @Setter
    private Object prompt_logprobs;
    /**
     * kv_transfer_params
     */
    @Getter
    @Setter
    private Object kv_transfer_params;
    /**
     * One message inside a choice; reasoning_content is a separate string from content, so a
     * reasoning model's thinking text can sit apart from its answer.
     */
    @ToString
    @NoArgsConstructor
    @EqualsAndHashCode
    public static class Message {
        /**
         * 角色
         */
        @Setter
        @Getter
        private String role;
        /**
         * 内容
         */
        @Setter
        @Getter
        private String content;
        /**
         *  推理内容
         */
        @Setter
        @Getter
        private String reasoning_content;

        /**
         * Wildcard list: element types are not fixed here, so callers must cast or inspect each
         * tool call themselves.
         */
        @Getter
        @Setter
        private List<?> tool_calls;
    }
    /**
     * One candidate reply, identified by index, with the reasons generation ended kept as plain
     * strings.
     */
    @ToString
    @NoArgsConstructor
    @EqualsAndHashCode
    public static class Choice {
        /**
         * index
         */
        @Setter
        @Getter
        private Integer index;
        /**
         * message对象
         */
        @Setter
        @Getter
        private Message message;
        /**
         * Kept as a raw Object, so its shape is whatever the deserializer produces.
         */
        @Getter
        @Setter
        private Object logprobs;
        /**
         * finish_reason
         */
        @Setter
        @Getter
        private String finish_reason;
        /**
         * stop_reason
         */
        @Setter
        @Getter
        private String stop_reason;
    }
    /**
     * Token counts for the call; by the field comments, total_tokens is input plus output, e.g.
     * 100 prompt and 20 completion give 120, though nothing here enforces that.
     */
    @ToString
    @NoArgsConstructor
    @EqualsAndHashCode
    public static class Usage {
        @Getter
        @Setter
        /**
         * 输入的总token
         */
        private Integer prompt_tokens;
        @Getter
        @Setter
        /**
         * 占用的总token（输入和输出）
         */
        private Integer total_tokens;
        @Setter
        @Getter
        /**
         * 输出的token
         */
        private Integer completion_tokens;
        /**
         * Untyped; its structure is left to whatever fills it.
         */
        @Getter
        @Setter
        private Object prompt_tokens_details;
    }
}
