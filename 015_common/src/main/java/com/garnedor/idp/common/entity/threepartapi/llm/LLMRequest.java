package com.garnedor.idp.common.entity.threepartapi.llm;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 大模型请求对象
 */
@NoArgsConstructor
@AllArgsConstructor
@ToString
@EqualsAndHashCode
public class LLMRequest {
    /**
     * 问题内容
     */
    @Getter
    @Setter
    private String content;
    /**
     * uid
     */
    @Getter
    @Setter
    private String uid;
    /**
     * 是否流式返回
     */
    @Getter
    @Setter
    private String stream;

}
