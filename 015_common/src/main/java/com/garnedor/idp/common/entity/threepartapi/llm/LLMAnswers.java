/*
 * Holds a list of model replies and reduces it to one string by taking the first reply.
 */
package com.garnedor.idp.common.entity.threepartapi.llm;

import cn.hutool.core.collection.CollUtil;

import lombok.Data;

import java.util.List;

/**
 * @Description: 大模型的多个回复
 */
@Data
public class LLMAnswers {

    private List<String> response;

    /**
     * 提取结果，没有回复时返回空字符串
     */
    public String extractResult(){
        // A null or empty list returns the empty string instead of failing on the index.
        if (CollUtil.isNotEmpty(response)){
            return  response.get(0);
        }
        return  "";
    }

    public static String float_(String s) {
        return s;
    }

    public static String long_(String s) {
        return s;
    }
}
