package com.garnedor.usehub.dto;

import lombok.Data;

/**
 * 提示词优化入参
 */
@Data
public class PromptOptimizeDto {

    /** 原提示词 */
    private String originalPrompt;

    /** 审核内容 */
    private String reviewContent;

    /** 反馈内容 */
    private String feedbackContent;
}
