package com.garnedor.idp.style.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 层级审查-审查结果 对应审查结果以及类型的统计
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExamineResultNumDto {

    /**
     * 总份数
     */
    private int total;
    /**
     * 已通过份数
     */
    private int ytgNum;

    /**
     * 未通过份数
     */
    private int wtgNum;

    /**
     * 文件生成中份数
     */
    private int wfscNum;
}
