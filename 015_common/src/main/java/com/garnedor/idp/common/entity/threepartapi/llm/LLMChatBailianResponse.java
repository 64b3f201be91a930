/*
 * Jackson-bound model of a chat completion reply: output carries a list of choices, each holding a
 * message whose content is a list of text parts, while usage carries token counts with input and
 * output breakdowns. Lombok generates getters, setters, both constructors and toString for every
 * nested class.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

/**
 * <p>
 *     阿里百炼大模型返回结果
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class LLMChatBailianResponse {

    private Output output;

    private Usage usage;

    @JsonProperty("request_id")
    private String requestId;


    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @ToString
    public static class Output {
        private List<Choice> choices;



    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @ToString
    public static class Usage {
        @JsonProperty("input_tokens_details")
        private InputTokensDetails inputTokensDetails;

        @JsonProperty("output_tokens_details")
        private OutputTokensDetails outputTokensDetails;

        /**
         * Counts are Integer rather than int, so a key absent from the JSON leaves null instead of
         * zero.
         */
        @JsonProperty("total_tokens")
        private Integer totalTokens;

        @JsonProperty("output_tokens")
        private Integer outputTokens;

        @JsonProperty("input_tokens")
        private Integer inputTokens;

        /**
         * This top-level image count is a separate field from the one in InputTokensDetails.
         */
        @JsonProperty("image_tokens")
        private Integer imageTokens;


    }

    @Data
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class InputTokensDetails {
        @JsonProperty("text_tokens")
        private Integer textTokens;

        @JsonProperty("image_tokens")
        private Integer imageTokens;


    }

    @Data
    @ToString
    @AllArgsConstructor
    @NoArgsConstructor
    public static class OutputTokensDetails {
        @JsonProperty("text_tokens")
        private Integer textTokens;


    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @ToString
    public static class Choice {
        private Message message;

        /**
         * Kept as a raw string, so any reason value the service sends is accepted.
         */
        @JsonProperty("finish_reason")
        private String finishReason;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Message {
        /**
         * The reply text is read at output.choices[i].message.content[j].text.
         */
        private List<Content> content;
        private String role;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Content {
        private String text;
    }
}
