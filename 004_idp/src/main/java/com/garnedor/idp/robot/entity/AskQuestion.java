/*
 * Holds one question with its task id, knowledge-base name and knowledge text, for /chat or
 * ChatBySse.
 */
package com.garnedor.idp.robot.entity;

import lombok.Data;

@Data
public class AskQuestion {

    /**
     * 知识库名称
     */
    private String libName;

    /**
     * 任务id
     */
    private String taskId;

    /**
     * 问题
     */
    private String question;

    /**
     * 知识库知识
     */
    private String knowledge;
}
