package com.garnedor.idp.style.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 检查结果 分页查询Vo类
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ExamineResultQuery extends PageQueryVo {

    /**
     * 任务编码
     */
    private String taskId;

    /**
     * 任务切片编码
     */
    private String subTaskId;

    /**
     * 文档编码
     */
    private String docId;

    /**
     * 信息点分类
     */
    private String pointType;

    /**
     * 检查结果
     */
    private String examineResult;

    /**
     * 是否忽略
     */
    private String isIgnore;

    /**
     * 检查内容
     */
    private String examineContent;

    /**
     * 是否需要保存html
     */
    private boolean isNeedSaveHtml;

    /**
     * 问题主键
     */
    private String questionKey;

    /**
     * 检查结果id集合
     */
    private List<String> examineResultIds;

}
