/*
 * A plain Lombok bean whose fields, including the doc list, stay null until set.
 */
package com.garnedor.idp.robot.dto;

import lombok.Data;

import java.util.List;

/**
 * 知识库流式问答的一段响应：文本片段、来源段落与提问时间
 */
@Data
public class GPTSseParamDTO {

    private String message;

    private List<String> doc;

    private String askTime;
}
