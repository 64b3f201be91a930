package com.garnedor.idp.common.threepartapi.llm;

import java.util.List;

/**
 * 多模态大模型对话服务
 */
public interface ILLMChatServe {

    /**
     * 以图片和问题调用多模态大模型
     * @param filePages 图片（地址或 base64）list
     * @param promptPhrase 问题
     * @return 模型回答文本，未取到时返回空串
     */
    String llmChatRecall(List<String> filePages, String promptPhrase);
}
