package com.garnedor.idp.style.entity.query;

import lombok.Data;

import java.util.List;

/**
 * <p>
 * 检查信息查询Vo类
 * </p>
 */
@Data
public class ExamineInfoQuery {

    /**
     * 子任务id
     */
    private String subtaskId;

    /**
     * 检查结果id集合
     */
    private List<String> examineResultIds;

    /**
     * 检查结果
     */
    private String examineResult;
}
