package com.garnedor.idp.icpac.core.entity.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 添加忽略句子的请求; 字段名与服务端参数一致
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckIgnoreSentence {
    /**
     * 文档项目编号
     */
    private String project_id;
    /**
     * 忽略的句子
     */
    private String text;
}
